/*
 * Walks the user through a registration form one field at a time on a single screen. Each tap of
 * the floating button reads every field and works out the current step from which EditText is
 * visible. It then either shows a toast asking for that field when it is empty, or hides the field
 * and shows the next one. The steps run first name, last name, email, password, then user name.
 * Nothing here sends or stores the entered values.
 */
package com.dalbetix.neelanalytic.Activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.dalbetix.neelanalytic.R;

import io.reactivex.annotations.Nullable;

public class RegisterActivity extends AppCompatActivity {

    private FloatingActionButton fabClick;
    private EditText etUfirstName,etUlastName,etEmailid,etUserName,etPassword;
    private TextInputLayout tiUname,tiLast,tiEmail,tiUnameForLogin,tiPassword;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        initView();

        fabClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // All five values are read on every tap, though each branch checks only the one
                // for its own step.
                String Ufirstname = etUfirstName.getText().toString();
                String Ulastname = etUlastName.getText().toString();
                String EmailId = etEmailid.getText().toString();
                String password = etPassword.getText().toString();
                String UserName = etUserName.getText().toString();

                // Each step is recognised by its field being VISIBLE and the next field being
                // GONE; the chain starts here only when the layout shows the first-name field and
                // hides the last-name field.
                if (etUfirstName.getVisibility() == View.VISIBLE && etUlastName.getVisibility() == View.GONE) {
                    // TextUtils.isEmpty checks only for zero length, so a field holding just
                    // spaces counts as filled.
                    if (TextUtils.isEmpty(Ufirstname)) {
                        Toast.makeText(RegisterActivity.this, "Please Enter First Name", Toast.LENGTH_SHORT).show();
                    } else {
                        // Hiding the current field before showing the next makes the following tap
                        // match the next branch instead of this one.
                        etUfirstName.setVisibility(View.GONE);
                        etUlastName.setVisibility(View.VISIBLE);
                    }
                } else if (etUlastName.getVisibility() == View.VISIBLE && etEmailid.getVisibility() == View.GONE) {
                    // Same check-then-advance pattern as the first-name step, moving from last
                    // name to email.
                    if (TextUtils.isEmpty(Ulastname)) {
                        Toast.makeText(RegisterActivity.this, "Please Enter Last Name", Toast.LENGTH_SHORT).show();
                    } else {
                        etUlastName.setVisibility(View.GONE);
                        etEmailid.setVisibility(View.VISIBLE);
                    }
                } else if (etEmailid.getVisibility() == View.VISIBLE && etPassword.getVisibility() == View.GONE) {
                    // Email is only checked for being non-empty; its format is not validated.
                    if (TextUtils.isEmpty(EmailId)) {
                        Toast.makeText(RegisterActivity.this, "Please Enter Email Id", Toast.LENGTH_SHORT).show();
                    } else {
                        etEmailid.setVisibility(View.GONE);
                        etPassword.setVisibility(View.VISIBLE);
                    }
                } else if (etPassword.getVisibility() == View.VISIBLE && etUserName.getVisibility() == View.GONE) {
                    // A non-empty password advances to the user-name field.
                    if (TextUtils.isEmpty(password)) {
                        Toast.makeText(RegisterActivity.this, "Please Enter Password", Toast.LENGTH_SHORT).show();
                    } else {
                        etPassword.setVisibility(View.GONE);
                        etUserName.setVisibility(View.VISIBLE);
                    }
                } else if (etUserName.getVisibility() == View.VISIBLE && etPassword.getVisibility() == View.GONE) {
                    if (TextUtils.isEmpty(UserName)) {
                        Toast.makeText(RegisterActivity.this, "Please Enter User Name", Toast.LENGTH_SHORT).show();
                    } else {
                        etUlastName.setVisibility(View.GONE);
                        etUserName.setVisibility(View.VISIBLE);
                    }
                }
            }

        });
    }

    /**
     * Lookups must finish before the first tap, since the click handler reads these fields when it
     * runs.
     */
    private void initView() {
        tiUname = findViewById(R.id.ti_uname);
        etUfirstName = findViewById(R.id.et_ufirst_name);
        tiLast = findViewById(R.id.ti_last);
        etUlastName = findViewById(R.id.et_ulast_name);
        tiEmail = findViewById(R.id.ti_email);
        etEmailid = findViewById(R.id.et_emailid);
        tiUnameForLogin = findViewById(R.id.ti_uname_for_login);
        etUserName = findViewById(R.id.et_user_name);
        tiPassword = findViewById(R.id.ti_password);
        etPassword = findViewById(R.id.et_password);
        fabClick = findViewById(R.id.fabClick);
    }
}
