/*
 * Fills message-center rows with a title, a message body, a creation date and an optional picture.
 * A list row is bound from the Datum at the row's position in the inherited eArrayList. The
 * picture appears only when the message says one is available, and Picasso loads it from the
 * message's image URL. Tapping the picture opens FragmentImageMessageCenter as a dialog, passing
 * that URL as an argument.
 */
package com.selrivex.mobillo.appadapter;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrivex.mobillo.BaseActivity;
import com.selrivex.mobillo.R;
import com.selrivex.mobillo.appfragments.FragmentImageMessageCenter;
import com.selrivex.mobillo.volleyresponse.messagecenter.Datum;
import com.squareup.picasso.Picasso;

public class MessageCenterAdapter extends AppBaseAdapter<Datum> {


    public MessageCenterAdapter(BaseActivity baseActivity) {
        super(baseActivity);
    }



    @Override
    public int getLayoutId() {
        return R.layout.message_center_item;
    }

    @Override
    public void getConvertView(View converview, int position) {

        TextView messageheading = converview.findViewById(R.id.message_heading);
        TextView messagediscription = converview.findViewById(R.id.messagediscription);
        TextView messagecreatedate = converview.findViewById(R.id.messagecreatedate);
        ImageView messageimage = converview.findViewById(R.id.message_image);
        Datum messageDetail = eArrayList.get(position);
        messageheading.setText(messageDetail.getTitle());
        messagediscription.setText(messageDetail.getMessage());
        messagecreatedate.setText(messageDetail.getCreatedDate());

        // The listener is attached even when the picture is hidden, but a view set to GONE cannot
        // be tapped, so the dialog opens only for messages with a picture.
        messageimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FragmentImageMessageCenter fragmentImageMessageCenter = new FragmentImageMessageCenter();
                Bundle bundle = new Bundle();
                bundle.putString(FragmentImageMessageCenter.IMAGE_URL,messageDetail.getImageUrl());
                fragmentImageMessageCenter.setArguments(bundle);
                fragmentImageMessageCenter.show(baseActivity.getSupportFragmentManager(),"image");
            }
        });

        if (messageDetail.isImageAvailable()) {
            messageimage.setVisibility(View.VISIBLE);
            // The splash background is used both while the image loads and when loading fails, so
            // the slot never stays blank.
            Picasso.get()
                    .load(messageDetail.getImageUrl())
                    .placeholder(R.drawable.splash_background)
                    .error(R.drawable.splash_background)
                    .into(messageimage);
        } else {
            messageimage.setVisibility(View.GONE);
        }
    }
}
