/*
 * Fills one order row from an Order bean in onBindData. It loads the avatar through Picasso with a
 * launcher-icon placeholder, then sets the user nickname, service name, price, duration and status
 * text.
 */
package com.brividor.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.brividor.R;
import com.brividor.bean.Order;
import com.squareup.picasso.Picasso;

public class ArrangementViewHolder extends BaseViewHolder<Order> {
    public static final int LAYOUT_RES = R.layout.item_arrangement;
    @Bind(R.id.photo)
    ImageView photoIv;
    @Bind(R.id.username)
    TextView nameTv;
    @Bind(R.id.servicename)
    TextView serviceNameTv;
    @Bind(R.id.serviceprice)
    TextView servicePriceTv;
    @Bind(R.id.serviceduration)
    TextView serviceDurationTv;
    @Bind(R.id.order_status)
    TextView statusTv;

    public ArrangementViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onBindData(Order bean, int position) {

        // A null or empty avatar shows the placeholder.
        if (!TextUtils.isEmpty(bean.avatar)) {
            Picasso.with(itemView.getContext()).load(bean.avatar)
                    .placeholder(R.mipmap.ic_launcher)
                    .into(photoIv);
        } else {
            // Cancelling any pending load first stops an earlier Picasso request for this reused
            // ImageView from later replacing the placeholder.
            Picasso.with(itemView.getContext()).cancelRequest(photoIv);
            photoIv.setImageResource(R.mipmap.ic_launcher);
        }
        nameTv.setText(bean.user_nicename);
        serviceNameTv.setText(bean.service_name);
        // Price gets a ¥ prefix and time an hours suffix (小时); both are concatenated as they come,
        // so time 2 shows "2小时".
        servicePriceTv.setText("¥" + bean.price);
        serviceDurationTv.setText(bean.time+"小时");
        statusTv.setText(bean.appoint_status_txt);
    }
}
