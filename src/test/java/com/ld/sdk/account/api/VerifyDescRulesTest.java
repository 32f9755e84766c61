/*
 * Checks VerifyDesc's static input rules for phone numbers, 4 to 6 digit codes, 6 to 20 character
 * passwords, password confirmation, ID card numbers and real names. Some validators take several
 * fields, and these cases pin which field's message they report when more than one is involved.
 */
package com.ld.sdk.account.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The input rules the account screens show: "" for good input, else the message. */
@RunWith(RobolectricTestRunner.class)
public class VerifyDescRulesTest {

    private static final String PHONE = "13800138000";

    @Test
    public void phone() {
        assertEquals("请输入手机号", VerifyDesc.phoneValidation(""));
        // The second digit 2 is refused while 3 and 9 pass; the next two cases have 10 and 12
        // digits, one short and one over.
        assertEquals("请输入正确的手机号", VerifyDesc.phoneValidation("12800138000"));
        assertEquals("请输入正确的手机号", VerifyDesc.phoneValidation("1380013800"));
        assertEquals("请输入正确的手机号", VerifyDesc.phoneValidation("138001380001"));
        assertEquals("", VerifyDesc.phoneValidation(PHONE));
        assertEquals("", VerifyDesc.phoneValidation("19912345678"));
    }

    @Test
    public void code() {
        // A bad phone is reported although the code is well formed, so the phone is checked before
        // the code.
        assertEquals("请输入正确的手机号", VerifyDesc.phoneAndCodeValidation("123", "1234"));
        assertEquals("请输入验证码", VerifyDesc.phoneAndCodeValidation(PHONE, ""));
        // Codes must be all digits and 4 to 6 long: 3 digits, 7 digits and a letter fail here,
        // while 4 and 6 digits pass below.
        assertEquals("验证码格式不正确", VerifyDesc.phoneAndCodeValidation(PHONE, "123"));
        assertEquals("验证码格式不正确", VerifyDesc.phoneAndCodeValidation(PHONE, "1234567"));
        assertEquals("验证码格式不正确", VerifyDesc.phoneAndCodeValidation(PHONE, "12a4"));
        assertEquals("", VerifyDesc.phoneAndCodeValidation(PHONE, "1234"));
        assertEquals("", VerifyDesc.phoneAndCodeValidation(PHONE, "123456"));
    }

    @Test
    public void password() {
        // The arguments run phone, password, code: an empty second argument gives the password
        // message.
        assertEquals("请输入密码", VerifyDesc.phoneAndCodePasswordValidation(PHONE, "", "123456"));
        assertEquals("密码长度为6-20位", VerifyDesc.phoneAndCodePasswordValidation(PHONE, "12345", "123456"));
        // The length bounds are 6 to 20: 5 and 21 characters fail, 6 and 20 pass.
        assertEquals("密码长度为6-20位", VerifyDesc.password("123456789012345678901"));
        assertEquals("验证码格式不正确", VerifyDesc.phoneAndCodePasswordValidation(PHONE, "123456", "12"));
        assertEquals("", VerifyDesc.phoneAndCodePasswordValidation(PHONE, "123456", "123456"));
        assertEquals("", VerifyDesc.password("12345678901234567890"));
        assertEquals("两次输入的密码不一致", VerifyDesc.accountRegister("user001", "abc123", "abc124"));
        // With null as the first argument, passwordValidation only reports whether the two
        // passwords match.
        assertFalse(VerifyDesc.passwordValidation(null, "abc123", "abc124"));
        assertTrue(VerifyDesc.passwordValidation(null, "abc123", "abc123"));
    }

    @Test
    public void idCard() {
        assertEquals("请输入身份证号", VerifyDesc.verifyIdCard("", "张三"));
        assertEquals("请输入正确的身份证号", VerifyDesc.verifyIdCard("11010119900307123", "张三"));
        assertEquals("请输入正确的身份证号", VerifyDesc.verifyIdCard("11010119900307123A", "张三"));
        // Right check digits, impossible or future birth dates.
        assertEquals("请输入正确的身份证号", VerifyDesc.verifyIdCard("110101199002301236", "张三"));
        assertEquals("请输入正确的身份证号", VerifyDesc.verifyIdCard("110101203001011236", "张三"));
        // The check digit: 3 is right, 4 is not; X may be lower case.
        assertEquals("请输入正确的身份证号", VerifyDesc.verifyIdCard("110101199003071234", "张三"));
        // Under the standard weighted check, the first 17 digits times
        // 7,9,10,5,8,4,2,1,6,3,7,9,10,5,8,4,2 sum to 174. 174 mod 11 is 9, and remainder 9 maps to
        // check digit 3.
        assertEquals("", VerifyDesc.verifyIdCard("110101199003071233", "张三"));
        // Here the weighted sum is 167, remainder 2, which maps to X.
        assertEquals("", VerifyDesc.verifyIdCard("11010519491231002X", "张三"));
        assertEquals("", VerifyDesc.verifyIdCard("11010519491231002x", "张三"));
        assertEquals("请输入正确的身份证号", VerifyDesc.verifyIdCard("110105194912310021", "张三"));
    }

    @Test
    public void name() {
        String card = "110101199003071233";
        // The card is valid, so only the name can be at fault.
        assertEquals("请输入真实姓名", VerifyDesc.verifyIdCard(card, ""));
        // A single character, Latin letters and a trailing digit are all refused.
        assertEquals("请输入正确的姓名", VerifyDesc.verifyIdCard(card, "张"));
        assertEquals("请输入正确的姓名", VerifyDesc.verifyIdCard(card, "Zhang San"));
        assertEquals("请输入正确的姓名", VerifyDesc.verifyIdCard(card, "张三1"));
        // With both fields empty the name message comes back, while an empty card with a good name
        // gives the card message, so the name is checked first.
        assertEquals("请输入真实姓名", VerifyDesc.verifyIdCard("", ""));
        // A middle dot between two Chinese parts is accepted.
        assertEquals("", VerifyDesc.verifyIdCard(card, "买买提·艾力"));
    }
}
