/*
 * Two-column picker: the left list shows provinces loaded by Province.loadProvinces, and the right
 * list shows the cities of the selected province. Both lists use this fragment as their click
 * handler, told apart by which ListView raised the event. Picking a province only refills the city
 * list; picking a city reports the adapters' selected province and city to the listener. The
 * initial selection comes from the "Loc" and "City" arguments.
 */
package com.telsario.lvpn.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telsario.lvpn.R;
import com.telsario.lvpn.adapter.TextItemAdapter;
import com.telsario.lvpn.entities.Province;

public class LocationPickerDialog extends DialogFragment implements AdapterView.OnItemClickListener {
	private TextItemAdapter cityAdapter;
	private TextItemAdapter provinceAdapter;
	private ListView provinceList;
	private ListView cityList;
	private Province provinces[];
	private LocationPickedListener listener;
	
	public LocationPickerDialog() {
		provinces=Province.loadProvinces();
	}

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
    Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_location, container, false);
        provinceList = (ListView) v.findViewById(R.id.loc);
        cityList=(ListView) v.findViewById(R.id.city);
        Bundle args=getArguments();
        
        // Without arguments, the province falls back to a fixed default name and the city stays
        // null, so no city starts selected. With arguments, a missing "City" key falls back to
        // that same default name.
        String selectedProvince="北京";
        String selectedCity=null;
        if(args!=null){
        	selectedProvince=args.getString("Loc","北京");
        	selectedCity=args.getString("City","北京");
        }
        
        provinceAdapter=new TextItemAdapter(getActivity());
        provinceAdapter.setItems(provinces);
        provinceList.setAdapter(provinceAdapter);
        provinceList.setOnItemClickListener(this);
        
       
        Province selectedProv=null;
        int selPro=-1;
        // The first province whose name matches wins; if none matches, selPro stays -1 and
        // selectedProv stays null.
        for (int i = 0; i < provinces.length; i++) {
			if(provinces[i].name.equals(selectedProvince)){
				selectedProv=provinces[i];
				selPro=i;
				break;
			}
		}
        int selPos=-1;
        provinceAdapter.setSelectedPosition(selPro);
        provinceList.setSelection(selPro);
        
        cityAdapter=new TextItemAdapter(getActivity());
        
        // When no province matched, or the matched one has no cities, the city adapter gets no
        // items and selPos stays -1.
        if(selectedProv!=null && selectedProv.cities!=null){
            for (int i = 0; i < selectedProv.cities.length; i++) {
    			if(selectedProv.cities[i].equals(selectedCity)){
    				selPos=i;
  					break;
    			}
    		}
            cityAdapter.setItems(selectedProv.cities);
        }
        
        cityList.setAdapter(cityAdapter);
        cityList.setOnItemClickListener(this);
        cityAdapter.setSelectedPosition(selPos);
        cityList.setSelection(selPos);

        return v;
    }
    
    public void setOnLocationSelectedListener(LocationPickedListener l){
    	listener=l;
    }

    @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setTitle("选择号码归属地");
        return dialog;
    }

	@Override
	public void onItemClick(AdapterView adapter, View view, int position, long id) {
		// A province tap resets the city selection to -1 and does not call the listener; only a
		// city tap does.
		if(adapter==provinceList){
			provinceAdapter.setSelectedPosition(position);
			Province province=provinces[position];
			cityAdapter.setItems(province.cities);
			cityAdapter.setSelectedPosition(-1);
		}else if(adapter==cityList){
			cityAdapter.setSelectedPosition(position);
			if(listener!=null){
				// Both names come from the adapters' selected positions, so the province is the
				// one last tapped or preselected.
				listener.onLocationSelected(this,provinceAdapter.getSelectedItem(),cityAdapter.getSelectedItem());
			}
		}
		
	}

}
