/*
 * Builds the body of a dialog as a vertical layout with a drawable background, filled by inflating
 * one of two XML layouts picked by the dialogType given to the three-argument constructor. The
 * share type gets the share layout as it is. Every other type gets the generic layout, whose
 * image, message and two buttons are then looked up by child position and given texts for that
 * type.
 */
package com.ralneza.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralneza.R;
import com.ralneza.ui.PermissionDialogFragment;

public class PacoDialogLinearLayout extends LinearLayout {

    public PacoDialogLinearLayout(Context context, AttributeSet attrs, int dialogType) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackground(context.getResources().getDrawable(R.drawable.dialog_background));

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // add the other sub-layouts
        if (dialogType == PermissionDialogFragment.PERMISSION_SHARE_ON_FACEBOOK) {
            // With attachToRoot true the inflated views become children of this layout, and the
            // share type gets no further setup.
            layoutInflater.inflate(R.layout.dialog_share, this, true);
        } else {
            layoutInflater.inflate(R.layout.dialog_paco, this, true);

            // These lookups rely on the generic layout placing the image, message and button
            // container directly under this layout at positions 0, 1 and 2, with the two buttons
            // first in the container; reordering that XML breaks these casts.
            ImageView image = (ImageView) getChildAt(0);
            TextView text = (TextView) getChildAt(1);
            ViewGroup buttonsContainer = (ViewGroup) getChildAt(2);
            Button button1 = (Button) buttonsContainer.getChildAt(0);
            Button button2 = (Button) buttonsContainer.getChildAt(1);

            // A type that matches no case keeps the texts and image declared in the generic
            // layout.
            switch (dialogType) {
                case PermissionDialogFragment.THANK_YOU_DIALOG:
                    // The thank-you dialog shows only a message and image, with no buttons.
                    buttonsContainer.setVisibility(GONE);
                    text.setText(context.getString(R.string.thanks));
                    image.setImageDrawable(context.getResources().getDrawable(R.drawable.paco_app_screen_1));
                    break;

                // The first button gets maybe_later and the second rate; the next case keeps the
                // same order with nope and settings.
                case PermissionDialogFragment.ASK_USER_FOR_RATING_DIALOG:
                    text.setText(context.getString(R.string.ask_for_rating));
                    button1.setText(context.getString(R.string.maybe_later));
                    button2.setText(context.getString(R.string.rate));
                    break;

                case PermissionDialogFragment.PERMISSION_NOT_GRANTED_DIALOG:
                    text.setText(context.getString(R.string.oops));
                    button1.setText(context.getString(R.string.nope));
                    button2.setText(context.getString(R.string.settings));
                    break;
            }
        }
    }

    public PacoDialogLinearLayout(Context context) {
        this(context, null, 0);
    }
}
