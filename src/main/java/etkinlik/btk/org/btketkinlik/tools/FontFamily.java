/*
 * Loads a font from the app's assets and applies it to any number of text widgets passed in one
 * call.
 */
package etkinlik.btk.org.btketkinlik.tools;

import android.app.Activity;
import android.graphics.Typeface;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

public class FontFamily {




    /**
     * fnt is a file name under assets/fonts, so "x.ttf" loads "fonts/x.ttf". One Typeface is
     * shared by all widgets, and arguments of other types are skipped without error.
     */
    public void fontChange(Activity act, String fnt, Object... obj){

        Typeface custom_font = Typeface.createFromAsset(act.getAssets(), "fonts/" + fnt);

        for (Object ob : obj) {

            // EditText is tested before TextView because EditText is a TextView subclass.
            if(ob instanceof EditText)
                ((EditText)ob).setTypeface(custom_font);
            else if(ob instanceof Button)
                ((Button)ob).setTypeface(custom_font);
            else if(ob instanceof TextView)
                ((TextView)ob).setTypeface(custom_font);
            else if(ob instanceof RadioButton)
                ((RadioButton)ob).setTypeface(custom_font);


        }
    }
}
