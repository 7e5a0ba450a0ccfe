/*
 * Adapter that shows a list of SubEtkinlik sessions as selectable rows and keeps the selection
 * inside the items themselves. An item counts as selected when getSecildimi is non-null, and a
 * selected item holds its own id there. Each row shows name and time and a checkbox icon. A badge
 * marks the row as full or mandatory. A full row cannot be toggled, and a mandatory row is forced
 * into the selected state while it is drawn. The info icon opens ActivityDetay for that item.
 */
package etkinlik.btk.org.btketkinlik.adaptar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import etkinlik.btk.org.btketkinlik.R;
import etkinlik.btk.org.btketkinlik.activity.ActivityDetay;
import etkinlik.btk.org.btketkinlik.model.SubEtkinlik;
import etkinlik.btk.org.btketkinlik.tools.FontFamily;

import java.util.List;

public class SubEtkinlikSecAdapter extends ArrayAdapter <SubEtkinlik>{
    /**
     * Same list handed to the superclass; getView reads and mutates these elements directly, so
     * callers see selection changes in their own list.
     */
    private List<SubEtkinlik> list;
    private Activity context;
    public SubEtkinlikSecAdapter(Activity context,List<SubEtkinlik> list){
        super(context , R.layout.activity_katil, list);
        this.list=list;
        this.context=context;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        // check what is in `convertView` 
        // to avoid inflating new layout 
        // when flinging list up or down
        if(rowView==null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView= inflater.inflate(R.layout.adapter_sub_etkinlik_sec, null);
            // The holder caches the child views and is stored as the row's tag, so lookups and
            // font changes run once per inflated row, not once per bind.
            ViewHolder viewHolder=new ViewHolder();
            viewHolder.textView_adi=(TextView) rowView.findViewById(R.id.textView_adi);
            viewHolder.textView_konum=(TextView) rowView.findViewById(R.id.textView_konum);
            viewHolder.textView_saat=(TextView) rowView.findViewById(R.id.textView_saat);
            viewHolder.textView_zorunlu=(TextView) rowView.findViewById(R.id.textView_zorunlu);
            viewHolder.imageView_checkbox=(ImageView) rowView.findViewById(R.id.imageView_checkbox);
            viewHolder.imageView_info=(ImageView) rowView.findViewById(R.id.imageView_info);
            viewHolder.imageView_zorunlu=(ImageView) rowView.findViewById(R.id.imageView_zorunlu);
            viewHolder.linearlayout=(LinearLayout) rowView.findViewById(R.id.linearlayout);
            new FontFamily().fontChange(context,"HelveticaNeueLTCom-Bd.ttf",viewHolder.textView_adi);
            new FontFamily().fontChange(context,"HelveticaNeueLTCom-Roman.ttf",viewHolder.textView_konum,
                    viewHolder.textView_saat,viewHolder.textView_zorunlu);
            rowView.setTag(viewHolder);
        }
        final ViewHolder holder = (ViewHolder) rowView.getTag();
        // Both checkbox branches re-enable the row because a recycled view may still be disabled
        // from a full session it showed earlier.
        if(list.size()>0) {
            if (list.get(position) != null) {
                holder.textView_adi.setText(list.get(position).getAd());
                holder.textView_saat.setText(list.get(position).getBaslamaSaati() + " - " + list.get(position).getBitisSaati());

              if(list.get(position).getSecildimi()==null){
               holder.imageView_checkbox.setImageResource(R.drawable.passive);
               holder.linearlayout.setEnabled(true);
            }
          else{
               holder.imageView_checkbox.setImageResource(R.drawable.active);
               holder.linearlayout.setEnabled(true);
            }

             // Checked after the checkbox step so it overrides that icon; for example kontenjan 50
             // and kontenjan_doluluk 50 gives a full row. Because it comes before the mandatory
             // branch, a full mandatory session shows "Salon Dolu" and is not force-selected.
             if((list.get(position).getKontenjan_doluluk()>=list.get(position).getKontenjan())){
                    holder.imageView_checkbox.setImageResource(R.drawable.active_close);
                    holder.linearlayout.setEnabled(false);
                    holder.textView_zorunlu.setVisibility(View.VISIBLE);
                    holder.imageView_zorunlu.setVisibility(View.VISIBLE);
             holder.textView_zorunlu.setText("Salon Dolu");
             holder.imageView_zorunlu.setImageResource(R.drawable.salon_dolu_icon);
                 }else if(list.get(position).isZorunlu_mu()) {
                holder.textView_zorunlu.setVisibility(View.VISIBLE);
                holder.imageView_zorunlu.setVisibility(View.VISIBLE);
                holder.textView_zorunlu.setText("Zorunlu Katılım");
                holder.imageView_zorunlu.setImageResource(R.drawable.zorunlu_katilim_icon);
                  holder.imageView_checkbox.setImageResource(R.drawable.active);
                  // Marks the mandatory item as selected in the data itself, so it counts as
                  // chosen even if the user never taps it.
                  list.get(position).setSecildimi(list.get(position).getId());
                } else {
                holder.textView_zorunlu.setVisibility(View.GONE);
                holder.imageView_zorunlu.setVisibility(View.GONE);
            }

              // Alternates stripes by position: even rows such as 0 get light gray, odd rows
              // white.
              if (position%2==0){
                  holder.linearlayout.setBackgroundColor(Color.parseColor("#F8F8F8"));
              }else {
                  holder.linearlayout.setBackgroundColor(Color.WHITE);
              }

                // Only optional sessions with free places get a toggle; it flips getSecildimi
                // between the item's id and null and updates the icon in place without notifying
                // the adapter.
                if(!list.get(position).isZorunlu_mu() && list.get(position).getKontenjan_doluluk()<list.get(position).getKontenjan()){
                    holder.linearlayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                           if(list.get(position).getSecildimi()==null){
                              list.get(position).setSecildimi(list.get(position).getId());
                               holder.imageView_checkbox.setImageResource(R.drawable.active);
                          }
                           else{
                              list.get(position).setSecildimi(null);
                               holder.imageView_checkbox.setImageResource(R.drawable.passive);
                           }
                        }
                    });
                } else {
                    // a recycled row must not keep the toggle listener of another position
                    holder.linearlayout.setOnClickListener(null);
                }





              // A new listener is set on every bind so the captured position matches the row's
              // current item; the id goes out as a string, for example 7 becomes "7".
              holder.imageView_info.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                      Intent myIntent = new Intent(context,ActivityDetay.class);
                      myIntent.putExtra("key", ""+list.get(position).getId());
                      myIntent.putExtra("status","subetkinlik");
                      context.startActivity(myIntent);

                  }
              });

            }
        }
        return rowView;
    }





    /**
     * Per-row cache of child views, kept in the row's tag.
     */
    static class ViewHolder {

        protected TextView textView_adi;
        protected TextView textView_konum;
        protected TextView textView_saat;
        protected TextView textView_zorunlu;
        protected ImageView imageView_checkbox;
        protected ImageView imageView_info;
        protected ImageView imageView_zorunlu;
        protected LinearLayout linearlayout;
    }
}
