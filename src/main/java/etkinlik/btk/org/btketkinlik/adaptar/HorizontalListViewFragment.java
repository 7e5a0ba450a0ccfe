/*
 * Builds the past-events strip by hand, without an adapter. For each event in the serialized list
 * argument it inflates one row, fills in the picture, the title and a short day-plus-month date,
 * and appends the row to the LinearLayout. A tap stores that event in Depo.secilenEtkinlik and
 * then starts ActivityEtkinlik with no extras, so the shared field is the only hand-off. An empty
 * list leaves the strip with no rows.
 */
package etkinlik.btk.org.btketkinlik.adaptar;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import etkinlik.btk.org.btketkinlik.R;
import etkinlik.btk.org.btketkinlik.activity.ActivityEtkinlik;
import etkinlik.btk.org.btketkinlik.model.Etkinlik;
import etkinlik.btk.org.btketkinlik.tools.DateFormat;
import etkinlik.btk.org.btketkinlik.tools.Depo;
import etkinlik.btk.org.btketkinlik.tools.FontFamily;

import java.util.ArrayList;

/**
 * Shows the past events given under the argument "etkinlikler" side by side in a horizontal
 * scrolling list; a tap opens the event's page.
 */
public class HorizontalListViewFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_horizontal_list, container, false);
        LinearLayout liste = (LinearLayout) view.findViewById(R.id.liste);

        ArrayList<Etkinlik> etkinlikler = (ArrayList<Etkinlik>) getArguments().getSerializable("etkinlikler");
        for (final Etkinlik etkinlik : etkinlikler) {
            // Inflating against the list with attachToRoot false gives the row the LinearLayout's
            // layout params, while the attaching is left to addView at the end.
            View item = inflater.inflate(R.layout.item_gecmis_etkinlik, liste, false);
            TextView textview_etlinlikbaslik = (TextView) item.findViewById(R.id.textview_etlinlikbaslik);
            TextView textView_tarih = (TextView) item.findViewById(R.id.textView_tarih);
            new FontFamily().fontChange(getActivity(), "HelveticaNeueLTCom-Bd.ttf", textview_etlinlikbaslik);
            new FontFamily().fontChange(getActivity(), "HelveticaNeueLTCom-Roman.ttf", textView_tarih);

            // Etkinlik.image is transient and set by the app, so an event can arrive without a
            // picture; the ImageView then keeps whatever the layout gives it.
            if (etkinlik.getImage() != null) {
                ((ImageView) item.findViewById(R.id.imageView_etkinlik)).setImageBitmap(etkinlik.getImage());
            }
            textview_etlinlikbaslik.setText(etkinlik.getAd());
            // etkinliktarihi is dd/MM/yyyy, so characters 0-1 are the day and characters 3-4 are
            // the month number handed to DateFormat.date; a string shorter than five characters
            // throws here.
            textView_tarih.setText(etkinlik.getEtkinliktarihi().substring(0, 2) + " "
                    + new DateFormat().date(etkinlik.getEtkinliktarihi().substring(3, 5)));

            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Must be set before the start, because ActivityEtkinlik gets no extras and
                    // reads the chosen event from this field.
                    Depo.secilenEtkinlik = etkinlik;
                    startActivity(new Intent(getActivity(), ActivityEtkinlik.class));
                    // Called right after startActivity so that this start uses the custom enter
                    // and leave animations.
                    getActivity().overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
                }
            });
            liste.addView(item);
        }
        return view;
    }
}
