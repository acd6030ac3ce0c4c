// Stand-in for Facebook's login button: a click signs a local account in without network, reports
// success to the registered callback, then makes the new token current.
package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;

import java.util.List;

public class LoginButton extends Button {
    private FacebookCallback<LoginResult> callback;

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccessToken token = new AccessToken("local");
                if (callback != null) {
                    callback.onSuccess(new LoginResult(token));
                }
                AccessToken.setCurrentAccessToken(token);
            }
        });
    }

    public void setFragment(android.app.Fragment fragment) {
    }

    /**
     * Permissions are ignored here, unlike the SDK, which asks for them at sign-in.
     */
    public void setReadPermissions(List<String> permissions) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }
}
