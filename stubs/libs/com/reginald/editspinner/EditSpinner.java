// Stand-in for EditSpinner (com.reginald:editspinner), which the registry does not serve: only the members this app calls.
package com.reginald.editspinner;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.ListPopupWindow;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * An EditText that, when tapped, drops down the items of its adapter below itself. Picking an
 * item puts the item's toString() into the text and then calls the item click listener.
 */
public class EditSpinner extends AppCompatEditText {

    private ListAdapter adapter;
    private AdapterView.OnItemClickListener onItemClickListener;
    private ListPopupWindow popup;

    public EditSpinner(Context context) {
        super(context);
    }

    public EditSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        if (popup != null) {
            popup.setAdapter(adapter);
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void showDropDown() {
        if (adapter == null) {
            return;
        }
        if (popup == null) {
            popup = new ListPopupWindow(getContext());
            popup.setAnchorView(this);
            popup.setModal(true);
            popup.setAdapter(adapter);
            popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Object item = adapter.getItem(position);
                    setText(item == null ? "" : item.toString());
                    setSelection(getText().length());
                    popup.dismiss();
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(parent, view, position, id);
                    }
                }
            });
        }
        if (!popup.isShowing()) {
            popup.show();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);
        // A tap opens the list whether or not the field had focus already.
        if (event.getAction() == MotionEvent.ACTION_UP && isEnabled()) {
            showDropDown();
        }
        return handled;
    }

    @Override
    protected void onDetachedFromWindow() {
        if (popup != null) {
            popup.dismiss();
        }
        super.onDetachedFromWindow();
    }
}
