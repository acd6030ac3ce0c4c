// Stand-in for Facebook's profile picture: no picture is fetched, it draws one plain colour.
package com.facebook.login.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class ProfilePictureView extends View {
    private String profileId;

    public ProfilePictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(59, 89, 152));
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }
}
