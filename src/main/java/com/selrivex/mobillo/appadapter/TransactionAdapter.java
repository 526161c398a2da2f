/*
 * Shows payment-history entries as rows. Each row is filled from the Datum at its position: the
 * payment date, the recharge amount and the description.
 */
package com.selrivex.mobillo.appadapter;

import android.view.View;
import android.widget.TextView;

import com.selrivex.mobillo.BaseActivity;
import com.selrivex.mobillo.R;
import com.selrivex.mobillo.volleyresponse.paymenthistory.Datum;

public class TransactionAdapter extends AppBaseAdapter<Datum> {


    public TransactionAdapter(BaseActivity baseActivity) {
        super(baseActivity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.transactions_item;
    }

    @Override
    public void getConvertView(View converview, int position) {

        TextView transactiontitle = converview.findViewById(R.id.transactiontitle);
        TextView transactionsdiscription = converview.findViewById(R.id.transactionsdiscription);
        TextView transactiontime = converview.findViewById(R.id.transactiontime);

         Datum transaction = eArrayList.get(position);
        transactiontime.setText( transaction.getPaymentDate());
        // The amount is prefixed with a dollar sign and a space, so a recharge amount of 10 is
        // shown as "$ 10".
        transactiontitle.setText("$ "+transaction.getRechargeAmount());
        transactionsdiscription.setText(transaction.getDescription());




    }
}
