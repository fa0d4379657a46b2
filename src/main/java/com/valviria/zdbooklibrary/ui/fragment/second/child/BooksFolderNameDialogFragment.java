/*
 * Dialog that asks for a folder name, prefilled with the name given to newInstance. OK posts the
 * typed text as a BooksFolderNameInputEvent for subscribers elsewhere, while cancel and the close
 * icon only dismiss. onStart sizes the window to three quarters of the screen width after the
 * dialog exists.
 */
package com.valviria.zdbooklibrary.ui.fragment.second.child;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valviria.booklibrarymvp.ui.myview.ClearableEditText;
import com.valviria.booklibrarymvp.utils.ToastUtil;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.ui.event.BooksFolderNameInputEvent;

import org.greenrobot.eventbus.EventBus;

public class BooksFolderNameDialogFragment extends DialogFragment implements View.OnClickListener {
    private ClearableEditText mNameEditText;


    private TextView mCancelTV;
    private TextView mOkTV;
    private ImageView mCloseIV;
    /**
     * Starts empty and is replaced in onCreate by the "booksFolderName" argument before initView
     * uses it for the prefill.
     */
    private String mName = "";

    public static BooksFolderNameDialogFragment newInstance(String name) {

        Bundle args = new Bundle();
        args.putString("booksFolderName", name);
        BooksFolderNameDialogFragment fragment = new BooksFolderNameDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Example: on a 1080-pixel-wide display the dialog is 810 pixels wide, and its height
            // wraps the content.
            dialog.getWindow().setLayout((int) (dm.widthPixels * 0.75), LinearLayout.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {

            mName = bundle.getString("booksFolderName");

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A transparent window background leaves only the inflated layout's own background
        // visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View v = inflater.inflate(R.layout.dialog_books_folder_name, null);
        initView(v);
        return v;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.cancel_tv) {
            dismiss();
        } else if (view.getId() == R.id.ok_tv) {
            // The dialog closes before the text is read. An empty field produces only a toast and
            // no event.
            dismiss();
            mName = mNameEditText.getText().toString();
            if (mName.isEmpty()) {
                ToastUtil.showToast("请输入分组名");
                return;
            }
            // The text is sent as typed, with no trimming.
            EventBus.getDefault().post(new BooksFolderNameInputEvent(mName));
        } else if (view.getId() == R.id.close_iv) {
            dismiss();
        }
    }

    private void initView(View v) {

        mNameEditText = (ClearableEditText) v.findViewById(R.id.name_et);
        mCancelTV = (TextView) v.findViewById(R.id.cancel_tv);
        mOkTV = (TextView) v.findViewById(R.id.ok_tv);
        mCloseIV = (ImageView) v.findViewById(R.id.close_iv);
        mNameEditText.setText(mName);
        // Places the cursor after the prefilled name so typing appends to it.
        mNameEditText.setSelection(mName.length());
        mCancelTV.setOnClickListener(this);
        mOkTV.setOnClickListener(this);
        mCloseIV.setOnClickListener(this);
    }
}
