/*
 * Binds rows of saved login users, each a map, by copying the value under each key in m_flag into
 * the TextView with the matching id in m_itemIDs. A delete icon in each row removes that user from
 * the SDK database and from the list, then refreshes the list. If the deleted user was the current
 * one, the live LoginFragment is asked to reset its user.
 */
package com.galtenix.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galtenix.sdk.ui.fragment.LoginFragment;
import com.galtenix.sdk.util.ResourceUtils;
import com.galtenix.sdk.util.sdk.SDKDBUtils;
import com.galtenix.sdk.util.sdk.SDKUtils;

import java.util.List;
import java.util.Map;

public class SDKLoginUserAdapter extends BaseAdapter {
	
	private Context m_context;
	private LayoutInflater m_inflater;
	
	private List<Map<String, Object>>m_list = null;
	
	private int m_layoutID;
	/**
	 * m_flag[i] pairs with m_itemIDs[i], so m_itemIDs must be at least as long as m_flag.
	 */
	private String[] m_flag = null;
	private int[] m_itemIDs = null;

	public SDKLoginUserAdapter(Context context, List<Map<String, Object>>list,
			int layoutID, String[] flag, int[]itemIDs) {
		this.m_context = context;
		this.m_inflater = LayoutInflater.from(context);
		this.m_list = list;
		this.m_layoutID = layoutID;
		this.m_flag = flag;
		this.m_itemIDs = itemIDs;
	}

	@Override
	public int getCount() {
		return m_list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = m_inflater.inflate(m_layoutID, null);
		}		
		int dataSize = m_flag.length;

		for (int i = 0; i < dataSize; ++i) {
			TextView tv = null;
			View view = convertView.findViewById(m_itemIDs[i]);
			// An id that matches no view, or a view that is not a TextView, is skipped.
			if (view instanceof TextView) {
				tv = (TextView)view;
			} else {
				continue;
			}
			// Values are cast to String, so every bound key must map to a String or to null.
			tv.setText((String) m_list.get(position).get(m_flag[i]));
		}
		View delView = convertView.findViewById(ResourceUtils.getIdByName("xf_item_del_iv"));
		if (delView != null)
		{
			delView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Uses the position captured when the row was bound; notifyDataSetChanged then
					// rebinds the rows, so captured positions match the list again.
					String userName = String.valueOf(m_list.get(position).get("xf_login_account"));
					SDKDBUtils.getInstance().deleteUserData(m_context, userName);
					m_list.remove(position);
					SDKLoginUserAdapter.this.notifyDataSetChanged();
					// Runs after the removal, and resets the fragment only when the deleted name
					// equals the current user name.
					if (SDKUtils.sSDKUserData.getCurUserName().equals(userName))
						if (LoginFragment.sLoginFragment != null)
							LoginFragment.sLoginFragment.resetUser();
				}
			});
		}		
		return convertView;
	}
}
