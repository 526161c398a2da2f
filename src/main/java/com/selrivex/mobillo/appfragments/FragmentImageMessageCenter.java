/*
 * Shows one image full screen, loaded by Picasso from a URL passed in the fragment arguments under
 * IMAGE_URL. onCreate applies the full-screen theme, and init reads the argument and starts the
 * load once the layout exists.
 */
package com.selrivex.mobillo.appfragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.selrivex.mobillo.BaseFragment;
import com.selrivex.mobillo.R;
import com.squareup.picasso.Picasso;

public class FragmentImageMessageCenter extends BaseFragment {

    /**
     * The argument key a caller must use for the image URL; any other key leaves the URL empty.
     */
    public static final String IMAGE_URL = "Image_url_message_center";
    private String imageUrl = "";

    @Override
    public int getLayoutId() {
        return R.layout.fragment_image_message_center;
    }

    @Override
    public void onLayoutCreated(View view) {
        init(view);
    }

    private void init(View view) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing argument bundle or key leaves the URL empty. Picasso refuses an empty path,
            // so none is passed for it, and Picasso then shows the placeholder drawable.
            imageUrl = bundle.getString(IMAGE_URL,"");
        }
        ImageView imageMessageCenter = (ImageView) view.findViewById(R.id.image_message_center);

        Picasso.get()
                .load(imageUrl.isEmpty() ? null : imageUrl)
                .placeholder(R.drawable.splash_background)
                .error(R.drawable.splash_background)
                .into(imageMessageCenter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen, title-less theme is applied here, before the layout is inflated.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }
}
