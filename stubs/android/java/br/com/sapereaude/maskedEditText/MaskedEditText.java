/*
 * Stand-in for the MaskedEditText library (br.com.sapereaude.maskedEditText), which no registry
 * here serves: an EditText that puts the digits typed into its mask ("#" takes a digit, every other
 * character is kept), so "5555555555" with the mask "### ###-####" reads "555 555-5555".
 */
package br.com.sapereaude.maskedEditText;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

public class MaskedEditText extends EditText {

    private final String mask;
    private boolean formatting;

    public MaskedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaskedEditText);
        String m = a.getString(R.styleable.MaskedEditText_mask);
        a.recycle();
        mask = m == null ? "" : m;
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formatting) {
                    return;
                }
                String masked = format(s.toString());
                if (!masked.equals(s.toString())) {
                    formatting = true;
                    s.replace(0, s.length(), masked);
                    formatting = false;
                }
            }
        });
    }

    private String format(String text) {
        String digits = text.replaceAll("\\D", "");
        StringBuilder out = new StringBuilder();
        int next = 0;
        for (int i = 0; i < mask.length() && next < digits.length(); i++) {
            out.append(mask.charAt(i) == '#' ? digits.charAt(next++) : mask.charAt(i));
        }
        return out.toString();
    }
}
