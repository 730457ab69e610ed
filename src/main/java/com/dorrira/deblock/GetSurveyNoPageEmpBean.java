/*
 * Holds one Gson-parsed response: a status text, a message, a form count, a button API and name, a
 * connect string, and a list of ListItem rows, each with key, value, display and submit fields.
 * Every value, including flags and counts, is kept as a String, so callers parse or compare the
 * text themselves. Any key absent from the JSON leaves its field null.
 */
package com.dorrira.deblock;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetSurveyNoPageEmpBean {
    /**
     * Gson maps by these annotation strings, which must match the JSON keys exactly, including
     * case; renaming a Java field is harmless, but changing an annotation value breaks the
     * mapping.
     */
    @SerializedName("IsOK")
    private String IsOK;
    @SerializedName("Msg")
    private String Msg;
    @SerializedName("FormCnt")
    private String FormCnt;
    @SerializedName("BtnApi")
    private String BtnApi;
    @SerializedName("BtnName")
    private String BtnName;
    @SerializedName("ConnectStr")
    private String ConnectStr;
    /**
     * A field named List does not clash with the java.util.List type, since Java resolves type
     * names and variable names separately; in expressions within this class, List means this
     * field.
     */
    @SerializedName("List")
    private List<ListItem> List;
    public String getIsOK() {
        return IsOK;
    }
    public void setIsOK(String IsOK) {
        this.IsOK = IsOK;
    }
    public String getMsg() {
        return Msg;
    }
    public void setMsg(String Msg) {
        this.Msg = Msg;
    }
    public String getFormCnt() {
        return FormCnt;
    }
    public void setFormCnt(String FormCnt) {
        this.FormCnt = FormCnt;
    }
    public String getBtnApi() {
        return BtnApi;
    }
    public void setBtnApi(String BtnApi) {
        this.BtnApi = BtnApi;
    }
    public String getBtnName() {
        return BtnName;
    }
    public void setBtnName(String BtnName) {
        this.BtnName = BtnName;
    }
    public String getConnectStr() {
        return ConnectStr;
    }
    public void setConnectStr(String ConnectStr) {
        this.ConnectStr = ConnectStr;
    }
    /**
     * Returns the stored list itself, so changes made through it show in this bean; the result is
     * null when the JSON had no List key.
     */
    public List<ListItem> getList() {
        return List;
    }

    public void setList(List<ListItem> List)
    {
        this.List = List;
    }



    /**
     * Static nested class, so Gson can create rows without an enclosing bean instance.
     */
    public static class ListItem {
        @SerializedName("Key")
        private String Key;
        @SerializedName("Val")
        private String Val;
        @SerializedName("ModuleNum")
        private String ModuleNum;
        @SerializedName("ValColor")
        private String ValColor;
        @SerializedName("KeyType")
        private String KeyType;
        @SerializedName("SelectedValue")
        private String SelectedValue;
        @SerializedName("SubmitId")
        private String SubmitId;
        /**
         * Held as text rather than a boolean; callers decide which string counts as required.
         */
        @SerializedName("IsRequired")
        private String IsRequired;
        @SerializedName("IsItmeColor")
        private String IsItmeColor;
        @SerializedName("ConnectValue")
        private String ConnectValue;
        public String getKey() {
            return Key;
        }
        public void setKey(String Key) {
            this.Key = Key;
        }
        public String getVal() {
            return Val;
        }
        public void setVal(String Val) {
            this.Val = Val;
        }
        public String getModuleNum() {
            return ModuleNum;
        }
        public void setModuleNum(String ModuleNum) {
            this.ModuleNum = ModuleNum;
        }
        public String getValColor() {
            return ValColor;
        }
        public void setValColor(String ValColor) {
            this.ValColor = ValColor;
        }
        public String getKeyType() {
            return KeyType;
        }
        public void setKeyType(String KeyType) {
            this.KeyType = KeyType;
        }
        public String getSelectedValue() {
            return SelectedValue;
        }
        public void setSelectedValue(String SelectedValue) {
            this.SelectedValue = SelectedValue;
        }
        public String getSubmitId() {
            return SubmitId;
        }
        public void setSubmitId(String SubmitId) {
            this.SubmitId = SubmitId;
        }
        public String getIsRequired() {
            return IsRequired;
        }
        public void setIsRequired(String IsRequired) {
            this.IsRequired = IsRequired;
        }
        public String getIsItmeColor() {
            return IsItmeColor;
        }
        public void setIsItmeColor(String IsItmeColor) {
            this.IsItmeColor = IsItmeColor;
        }
        public String getConnectValue() {
            return ConnectValue;
        }
        public void setConnectValue(String ConnectValue) {
            this.ConnectValue = ConnectValue;
        }
    }
}
