/*
 * Shows a two-button confirmation dialog whose layout is inflated and wired in the constructor, so
 * the message, cancel and OK views exist as soon as the object does. Either button first dismisses
 * the dialog and then calls onCancel or onConfirm on the listener, if one is set. With no
 * listener, a tap only closes the dialog.
 */
package app.animation;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.seltenex.vombo.R;

public class ConfirmDialog extends Dialog {
    public ConfirmListener listener;
    public TextView messageView;
    public TextView cancelView;
    public TextView okView;

    public class CancelClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            ConfirmDialog.this.dismiss();
            if (ConfirmDialog.this.listener != null) {
                ConfirmDialog.this.listener.onCancel();
            }
        }
    }

    public class OkClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            ConfirmDialog.this.dismiss();
            if (ConfirmDialog.this.listener != null) {
                ConfirmDialog.this.listener.onConfirm();
            }
        }
    }

    public interface ConfirmListener {
        void onCancel();

        void onConfirm();
    }

    public void setListener(ConfirmListener listener) {
        Log.e("okbtn_click_savedailog","okbtn_click_savedailog33");
        this.listener = listener;
    }

    public ConfirmDialog(Context context) {
        super(context);
        // Feature 1 is no title; it has to be requested before setContentView, which would
        // otherwise throw.
        requestWindowFeature(1);
        setContentView(R.layout.tt_dialog_custom);
        messageView = (TextView) findViewById(R.id.tvMessage);
        cancelView = (TextView) findViewById(R.id.tvCancel);
        okView = (TextView) findViewById(R.id.tvOK);
        cancelView.setOnClickListener(new CancelClickListener());
        okView.setOnClickListener(new OkClickListener());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -1 by -2 means full width, with a height that wraps the content.
        getWindow().setLayout(-1, -2);
        // Colour 0 is fully transparent, so only the layout's own background shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }
}
