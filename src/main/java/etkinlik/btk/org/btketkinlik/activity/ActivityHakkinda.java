/*
 * Shows the About screen: it inflates the layout, passes 4 to BottomController.control for the
 * bottom bar, and then puts the bold face on the heading and the regular face on the description.
 */
package etkinlik.btk.org.btketkinlik.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import etkinlik.btk.org.btketkinlik.R;
import etkinlik.btk.org.btketkinlik.adaptar.BottomController;
import etkinlik.btk.org.btketkinlik.tools.FontFamily;

public class ActivityHakkinda extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hakkinda);

        new BottomController(this).control(4);

        new FontFamily().fontChange(this, "HelveticaNeueLTCom-Bd.ttf", (TextView) findViewById(R.id.textView_guncel));
        new FontFamily().fontChange(this, "HelveticaNeueLTCom-Roman.ttf", (TextView) findViewById(R.id.textView_aciklama));
    }
}
