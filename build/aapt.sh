#!/usr/bin/env bash
# Compiles src/main/res with the res of every AAR that Maven copied to target/aar, using Debian's
# aapt: R sources for the app and the AAR packages (androidx.fragment.R is committed, so it is left
# out), and target/resources.apk for Robolectric. The AARs' classes go into target/classes.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf $t/aar-unzipped $t/generated-sources/r
mkdir -p $t/aar-unzipped $t/generated-sources/r $t/classes $t/lstar/res/values
res=() pkgs=()
for aar in $t/aar/*.aar; do
  d=$t/aar-unzipped/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d $t/classes
  done
  if [ -d "$d/res" ]; then
    # aapt v1 does not know the <id name="..."/> shorthand
    find "$d/res" -name '*.xml' -path '*/values*' -exec sed -i -E 's|<id name=("[^"]*") */>|<item type="id" name=\1/>|g' {} +
    res+=(-S "$d/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")
  if [ -s "$d/R.txt" ] && [ "$pkg" != androidx.fragment ]; then pkgs+=("$pkg"); fi
done
# android:attr/lStar (API 31) is missing from the API 29 framework-res.apk: a tiny "android"
# package holds it at its real id.
echo '<manifest package="android"/>' > $t/lstar/AndroidManifest.xml
echo '<resources><attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x01010647"/></resources>' \
  > $t/lstar/res/values/values.xml
aapt package -f -x -M $t/lstar/AndroidManifest.xml -S $t/lstar/res -F $t/lstar.apk
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -I $t/lstar.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -m -J $t/generated-sources/r -F $t/resources.apk
