package com.draverex.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.draverex.client.http.LocalDao;
import com.draverex.client.ui.pub.LoginActivity;
import com.draverex.client.ui.pub.MainActivity;
import com.draverex.client.ui.pub.RegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTestSupport {

    private static Activity login(String phone, String password) {
        Activity login = open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.et_mobile)).setText(phone);
        ((EditText) login.findViewById(R.id.et_psw)).setText(password);
        ((CheckBox) login.findViewById(R.id.cbAgree)).setChecked(true);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void registerThenLogIn() {
        Activity register = open(new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class));
        ((EditText) register.findViewById(R.id.edPhone)).setText("13700000001");
        register.findViewById(R.id.tvGetVerifyCode).performClick();
        waitFor(() -> smsCode("13700000001", "register") != null);
        ((EditText) register.findViewById(R.id.edVerifyCode)).setText(smsCode("13700000001", "register"));
        ((EditText) register.findViewById(R.id.edPsw)).setText("abc123");
        ((EditText) register.findViewById(R.id.edPswAgain)).setText("abc123");
        ((CheckBox) register.findViewById(R.id.cbAgree)).setChecked(true);
        register.findViewById(R.id.tvRegister).performClick();
        waitFor(register::isFinishing);
        assertEquals("注册成功", toast());

        Activity login = login("13700000001", "abc123");
        waitFor(login::isFinishing);
        assertTrue(LocalDao.isLogin());
        assertEquals("13700000001", LocalDao.getUser().data.phone);
        Activity main = next(login);
        assertNotNull(main);
        assertEquals(MainActivity.class, main.getClass());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        login("13800000000", "wrong1");
        waitFor(() -> toast() != null);
        assertEquals("密码错误", toast());
        assertTrue(!LocalDao.isLogin());
    }
}
