/*
 * Shows one page of cloud benefit text and images, chosen by the integer passed to newInstance.
 * The value travels through the fragment arguments under the key "position". onViewCreated reads
 * it after onCreateView has bound the views. bindBenefits then fills the third and fourth benefit
 * slots.
 */
package net.jalvinex.wansviewplus.main.cloud;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.WVFragment;

public class AboutCloudFragment extends WVFragment {

    /**
     * The value is kept in the arguments bundle, so it survives fragment recreation.
     */
    public static AboutCloudFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("position", type);
        AboutCloudFragment fragment = new AboutCloudFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.image_3)
    ImageView mImage3;
    @BindView(R.id.text_3)
    TextView mText3;
    @BindView(R.id.text_3_content)
    TextView mText3Content;
    @BindView(R.id.image_4)
    ImageView mImage4;
    @BindView(R.id.text_4)
    TextView mText4;
    @BindView(R.id.text_4_content)
    TextView mText4Content;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the container argument is not used.
        View view = inflater.inflate(R.layout.fragment_about_cloud, null);
        //避免点击穿透
        view.setClickable(true);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments, bindBenefits is skipped and the slots keep whatever the layout
        // defines.
        if (getArguments() != null) {
            int position = getArguments().getInt("position");
            bindBenefits(position);
        }
    }

    private void bindBenefits(int type) {
        // 0 picks the standard camera texts. Any other value, such as the 1 used for the second
        // pager page, puts the battery camera texts in slot 3 and moves the standard third benefit
        // into slot 4.
        if (type == 0) {
            mImage3.setImageResource(R.mipmap.ic_cloud_storage_benefit_4);
            mText3.setText(getString(R.string.cloud_explain_title_3));
            mText3Content.setText(getString(R.string.cloud_explain_detail_3));

            mImage4.setImageResource(R.mipmap.ic_cloud_storage_benefit_3);
            mText4.setText(getString(R.string.cloud_explain_title_4));
            mText4Content.setText(getString(R.string.cloud_explain_detail_4));

        } else {
            mImage3.setImageResource(R.mipmap.ic_cloud_storage_benefit_b_3);
            mText3.setText(getString(R.string.cloud_battery_explain_title_3));
            mText3Content.setText(getString(R.string.cloud_battery_explain_detail_3));

            mImage4.setImageResource(R.mipmap.ic_cloud_storage_benefit_4);
            mText4.setText(getString(R.string.cloud_explain_title_3));
            mText4Content.setText(getString(R.string.cloud_explain_detail_3));
        }

    }

}
