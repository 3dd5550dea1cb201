/*
 * Shows a list of animals with a thumbnail, a name and a checkbox, where toggling a checkbox
 * writes a boolean preference under that item's key. onCreate sends lite builds to
 * SettingsActivity, builds the AnimalItem list and binds it through an inner ArrayAdapter that
 * inflates one row per position. Each row's checked state comes from AnimalItem.isEnabled, and the
 * item travels to the shared checkbox listener as the checkbox tag.
 */
package com.elvodex.livewallpaper.africansunset;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class ItemSelectActivity extends ListActivity {
	private static final String TAG = "ItemSelectActivity";
	
	private Context mContext = null;
	private SharedPreferences mPrefs = null;
	
	private ArrayList<AnimalItem> mItems = null;
	private AnimalItemAdapter mAdapter;
	
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        
	        if(Prefs.isLite(this))
	        {
	            Intent intent = new Intent(this, SettingsActivity.class);
	            startActivity(intent);
	            // finish only schedules the close; the rest of onCreate still runs.
	            finish();
	        }
	        
	        setContentView(R.layout.item_selection_list);
	        
	        mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
	      	// The application context is passed to the Prefs reads and to the isEnabled calls in
	      	// rows.
	      	mContext = getApplicationContext();
	        
	        mItems = new ArrayList<AnimalItem>();
	        initAnimalItems();
	        
	        // The layout id is handed to the ArrayAdapter base, but getView inflates its own rows.
	        mAdapter = new AnimalItemAdapter(this, R.layout.list_item, mItems);
	        
	        setListAdapter(mAdapter);
	       
	    }
	 
	 private void initAnimalItems()
	 {
		AnimalItem item = new AnimalItem("Elephant", R.drawable.thumb_elephant, Prefs.getEnableElephants(mContext));
		mItems.add(item);
		
		 item = new AnimalItem("Giraffe", R.drawable.thumb_giraffe, Prefs.getEnableElephants(mContext));
		mItems.add(item);
		
		 item = new AnimalItem("Rhino", R.drawable.thumb_rhino, Prefs.getEnableElephants(mContext));
		mItems.add(item);
		
		 item = new AnimalItem("Wildebeest", R.drawable.thumb_wildebeest, Prefs.getEnableElephants(mContext));
		mItems.add(item);
	 }
	 
	 /**
	  * Only calls super; preferences change through the checkbox listener, not row clicks.
	  */
	 @Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		
		
	}


 
	private class AnimalItemAdapter extends ArrayAdapter<AnimalItem> 
	{
	        private ArrayList<AnimalItem> animalItems;

	        public AnimalItemAdapter(Context context, int textViewResourceId, ArrayList<AnimalItem> items)
	        {
	                super(context, textViewResourceId, items);
	                // Holds the same list object as mItems.
	                this.animalItems = items;
	        }
	       	        
	        @Override
	        public View getView(int position, View convertView, ViewGroup parent) {
	                // A fresh row is inflated every time; convertView is not reused
	                LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	                View v = vi.inflate(R.layout.list_item, null);
	                final AnimalItem item = animalItems.get(position);
	                
	                if (item != null) {
	                        ImageView iconImage = (ImageView) v.findViewById(R.id.thumbnail_icon);
	                        TextView nameTextView = (TextView) v.findViewById(R.id.animal_name_text);
	                        CheckBox checkBox = (CheckBox) v.findViewById(R.id.enabled_checkbox);
	                        
	                        iconImage.setImageResource(item.thumbnailId);
	                        nameTextView.setText(item.getName());
	                        
	                        checkBox.setChecked(item.isEnabled(mContext));
	                        // The tag lets the single shared listener know which preference to
	                        // write.
	                        checkBox.setTag(item);
	                        
	                        // Attached after setChecked so setting the initial state does not
	                        // write back to preferences.
	                        checkBox.setOnCheckedChangeListener(mOnCheckedChangeListener);
	                }
	                return v;
	        }
	        
	        /**
	         * One instance serves every row, identifying the row through the checkbox tag.
	         */
	        CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					CheckBox checkBox = (CheckBox) buttonView;
			
					AnimalItem item = (AnimalItem) checkBox.getTag();
					
					SharedPreferences.Editor editor = mPrefs.edit();
					editor.putBoolean(item.getPrefKey(), isChecked);
					// commit writes to storage synchronously on the calling thread.
					editor.commit();
				}
			};
	 }
}
