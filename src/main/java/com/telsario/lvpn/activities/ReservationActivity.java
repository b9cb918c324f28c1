/*
 * Lists flow-order configurations fetched through ReservationListCallback and lets the user
 * reserve one by phone number. onCreate hides the list, prepares the phone-number dialog and
 * starts the fetch with a progress indicator. The dialog is built once but not shown here. Its
 * PhoneDialogListener gets the activity and the input field, and submitOrder posts the chosen
 * config id and phone through ReserveCallback.
 */
package com.telsario.lvpn.activities;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.telsario.lvpn.R;
import com.telsario.lvpn.api.ApiClient;
import com.telsario.lvpn.util.ProgressHelper;
import com.telsario.lvpn.entities.FlowItem;
import com.http.client.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class ReservationActivity extends BaseActivity implements View.OnClickListener {

    private ApiClient httpClient;
    ReservationAdapter adapter;
    AlertDialog orderDialog;
    ListView listView;
    /**
     * Starts empty rather than null, so code reading it before the fetch completes sees no
     * entries.
     */
    List<FlowItem> items = new ArrayList<FlowItem>();
    /**
     * Starts as an empty string; nothing in this class changes it.
     */
    String pendingConfigId = "";

    void submitOrder(String configId, String mobile) {
        ProgressHelper.show(this);

        RequestParams params = new RequestParams();
        params.put("ConfigId", configId);
        params.put("Phone", mobile);
        httpClient.post("http://server.example/OrderFlow/Add.aspx", params, new ReserveCallback(this));
    }

    private void loadOrderConfigs() {
        ProgressHelper.show(this);
        httpClient.get("http://server.example/OrderFlow/Config/List.aspx", new ReservationListCallback(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reservation);

        findViewById(R.id.back).setOnClickListener(this);
        listView = (ListView)this.findViewById(R.id.list);
        adapter = new ReservationAdapter(this);
        listView.setAdapter(adapter);
        this.httpClient = ApiClient.fromContext(this);

        // The list starts hidden, and nothing in this class makes it visible again.
        listView.setVisibility(View.GONE);

        View dialogView = this.getLayoutInflater().inflate(R.layout.dialog_reser, null);
        final EditText phoneInput = (EditText)dialogView.findViewById(R.id.number);

        orderDialog = new AlertDialog.Builder(this)
                .setTitle("输入手机号预约订购")
                .setView(dialogView)
                .setPositiveButton("立即预约", new PhoneDialogListener(this, phoneInput)).create();

        loadOrderConfigs();
    }
}
