/*
 * Checks that Gson fills GetSurveyNoPageEmpBean and its ListItem entries from a survey response
 * whose JSON keys are capitalized, reading each value back through the getters.
 */
package com.dorrira.deblock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;

import org.junit.Test;

public class GetSurveyNoPageEmpBeanTest {

    @Test
    public void gsonReadsSurveyResponse() {
        String json = "{\"IsOK\":\"1\",\"Msg\":\"ok\",\"FormCnt\":\"2\",\"BtnApi\":\"/submit\",\"BtnName\":\"Submit\","
                + "\"ConnectStr\":\"c1\",\"List\":["
                + "{\"Key\":\"Name\",\"Val\":\"Li\",\"ModuleNum\":\"1\",\"ValColor\":\"#000000\",\"KeyType\":\"text\","
                + "\"SelectedValue\":\"\",\"SubmitId\":\"s1\",\"IsRequired\":\"1\",\"IsItmeColor\":\"0\",\"ConnectValue\":\"v1\"},"
                + "{\"Key\":\"Age\",\"Val\":\"30\",\"IsRequired\":\"0\",\"ConnectValue\":\"v2\"}]}";
        GetSurveyNoPageEmpBean bean = new Gson().fromJson(json, GetSurveyNoPageEmpBean.class);
        assertEquals("1", bean.getIsOK());
        assertEquals("ok", bean.getMsg());
        assertEquals("2", bean.getFormCnt());
        assertEquals("/submit", bean.getBtnApi());
        assertEquals("Submit", bean.getBtnName());
        assertEquals("c1", bean.getConnectStr());
        assertEquals(2, bean.getList().size());
        GetSurveyNoPageEmpBean.ListItem first = bean.getList().get(0);
        // Joins the ten item fields with "|" so that one assertion checks all of them in order.
        // The empty SelectedValue shows up as two adjacent bars.
        assertEquals("Name|Li|1|#000000|text||s1|1|0|v1", String.join("|", first.getKey(), first.getVal(),
                first.getModuleNum(), first.getValColor(), first.getKeyType(), first.getSelectedValue(),
                first.getSubmitId(), first.getIsRequired(), first.getIsItmeColor(), first.getConnectValue()));
        assertEquals("Age", bean.getList().get(1).getKey());
        // A key missing from the JSON comes back as null, not as an empty string.
        assertNull(bean.getList().get(1).getSubmitId());

        // A response with no List key leaves the list null rather than empty.
        assertNull(new Gson().fromJson("{\"IsOK\":\"0\",\"Msg\":\"none\"}", GetSurveyNoPageEmpBean.class).getList());
    }
}
