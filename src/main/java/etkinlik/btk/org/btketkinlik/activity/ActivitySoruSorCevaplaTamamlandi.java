/*
 * Confirmation screen shown after an answer is accepted. The "another question" button finishes
 * it, which returns to the screen below it in the back stack. The home link opens MainActivity and
 * finishes the activities below it in the task.
 */
package etkinlik.btk.org.btketkinlik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import etkinlik.btk.org.btketkinlik.MainActivity;
import etkinlik.btk.org.btketkinlik.R;
import etkinlik.btk.org.btketkinlik.adaptar.BottomController;
import etkinlik.btk.org.btketkinlik.tools.FontFamily;

public class ActivitySoruSorCevaplaTamamlandi extends AppCompatActivity {

    private Button button_baskasoru;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_soru_sor_cevapla_tamamlandi);
        button_baskasoru = (Button) findViewById(R.id.button_baskasoru);
        new FontFamily().fontChange(this,"HelveticaNeueLTCom-Bd.ttf",(TextView) findViewById(R.id.textView_baslik),button_baskasoru);
        new FontFamily().fontChange(this,"HelveticaNeueLTCom-Roman.ttf",(TextView) findViewById(R.id.textView_anasayfa),
                (TextView) findViewById(R.id.textView_aciklama));
        // Same bottom-bar index as the answer screen.
        new BottomController(this).control(2);

        button_baskasoru.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              finish();
            }
        });
        findViewById(R.id.textView_anasayfa).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(ActivitySoruSorCevaplaTamamlandi.this, MainActivity.class);
                startActivity(myIntent);
                // Finishes this activity and those below it with the same affinity, so pressing
                // Back from MainActivity does not return to the question flow.
                finishAffinity();
            }
        });
    }
}
