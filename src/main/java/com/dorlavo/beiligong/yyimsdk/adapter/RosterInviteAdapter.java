/*
 * Shows incoming roster invitations and lets the user accept or refuse each one through the roster
 * manager. For every row it looks up the inviter's user profile for a name and avatar, falls back
 * to the roster id when no name is found, and loads the avatar through a bitmap cache. Data
 * arrives through setData, which swaps the whole list. The class also serves as the
 * business-request handler, with a helper that builds either a make-friend or a join-group request
 * depending on a numeric type.
 */
package com.dorlavo.beiligong.yyimsdk.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.inject.IBusinessHandle;
import com.dorlavo.beiligong.yyimsdk.util.BitmapCacheManager;
import com.dorlavo.beiligong.yyimsdk.util.IMHelper;
import com.galnovex.sns.im.core.YYIMChatManager;
import com.galnovex.sns.im.core.YYIMRosterManager;
import com.galnovex.sns.im.entity.YYRoster;
import com.galnovex.sns.im.entity.YYUser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RosterInviteAdapter extends BaseAdapter implements IBusinessHandle {

    /**
     * Starts empty, so getCount returns 0 until setData supplies a list.
     */
    private List<YYRoster> list = new ArrayList<YYRoster>();
    private BitmapCacheManager bitmapCacheManager;

    private Context context;

    public RosterInviteAdapter(Context context) {
        this.context = context;
        // The cache is set up and its worker generated here, so it is ready before any getView
        // call uses loadFormCache.
        this.bitmapCacheManager = new BitmapCacheManager(context, true, 1, 40);
        bitmapCacheManager.generateBitmapCacheWork();

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // No holder is used: every bind repeats the findViewById lookups on the (possibly
            // recycled) row.
            convertView = LayoutInflater.from(context).inflate(R.layout.yyim_layout_roster_invite_item, null);
        }
        // Declared final so the click listeners below can capture it; because those listeners are
        // set again on every bind, a recycled row always acts on the roster it currently shows.
        final YYRoster roster = list.get(position);
        final ImageView rosterInviteIcon = (ImageView) convertView.findViewById(R.id.yyim_roster_invite_item_icon);
        String rosterName = "";
        String rosterIcon = "";
        // When no profile is found, the name and icon stay empty strings.
        YYUser userProfile = YYIMChatManager.getInstance()
                .queryUser(roster.getRosterId());
        if (userProfile != null) {
            rosterIcon = userProfile.getAvatar();
            rosterName = userProfile.getName();
        }
        // TextUtils.isEmpty treats both null and "" as empty, so a profile with no name still
        // falls back to the roster id.
        if (TextUtils.isEmpty(rosterName))
            rosterName = roster.getRosterId();
        ((TextView) convertView.findViewById(R.id.yyim_roster_invite_item_name)).setText(rosterName);
        // When no profile was found, rosterIcon is "" and that empty value is what gets passed to
        // getFullFilePath.
        bitmapCacheManager.loadFormCache(IMHelper.getFullFilePath(rosterIcon),rosterInviteIcon);
        rosterInviteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        ((TextView) convertView.findViewById(R.id.yyim_roster_invite_item_tip)).setText(rosterName + " 请求添加您为好友");
        TextView rosterInviteStatus = (TextView) convertView.findViewById(R.id.yyim_roster_invite_item_status);
        Button rosterAccept = (Button) convertView.findViewById(R.id.yyim_roster_invite_item_accept);
        Button rosterRefuse = (Button) convertView.findViewById(R.id.yyim_roster_invite_item_refuse);
        // Visibility is reset on every bind, so a recycled row never keeps the hidden status or
        // buttons from a previous roster.
        rosterInviteStatus.setVisibility(View.GONE);
        rosterAccept.setVisibility(View.VISIBLE);
        rosterAccept.setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View v) {
                // Accepting passes only the roster id, with null as the second argument.
                YYIMRosterManager.getInstance().acceptRosterInvite(roster.getRosterId(), null);
            }
        });
        rosterRefuse.setVisibility(View.VISIBLE);
        rosterRefuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YYIMRosterManager.getInstance().refuseRosterInvite(roster.getRosterId(),null);
            }
        });
        return convertView;
    }

    /**
     * Only replaces the reference; the list view updates once the caller triggers a data-set
     * change.
     */
    public void setData(List<YYRoster> list) {
        this.list = list;
    }

    /**
     * Packs the arguments into an array handed to requestData alongside the request. Types 10 and
     * 1 send a make-friend request, types 13 and 15 send a join-group request, and any other type
     * sends nothing.
     */
    private void lgnoreOrAccepted(String rosterId, int type,int action){
        Object[] data = new Object[]{rosterId, type, action};
        // Token and user id are read at call time, so each request carries the current session
        // values.
        String userToken = LocalBusiness.getUserToken();
        String userId = LocalBusiness.getUserId();

        switch (type){
            case 10:
            case 1:
                EBusinessType.HandleMakeFriend.createModel(this).batching()
                        .putReqParam("userid", userId)
                        .putReqParam("otherid", rosterId)
                        .putReqParam("reason", 3)
                        .putReqParam("action", action)
                        .putReqParam("token", userToken)
                        .requestData(data);

                break;
            case 15:
            case 13:
                // For example, type 13 gives groupType 2 and type 15 gives 1; the same rosterId is
                // sent as both otherid and groupid.
                int groupType = type == 13 ? 2 : 1;
                EBusinessType.HandleJoinGroup.createModel(this).batching()
                        .putReqParam("userid", userId)
                        .putReqParam("token", userToken)
                        .putReqParam("otherid", rosterId)
                        .putReqParam("action", action)
                        .putReqParam("groupid", rosterId)
                        .putReqParam("type", groupType)
                        .requestData(data);
                break;
        }

    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void onSucceed(EBusinessType ebType, boolean isEffective, JSONObject resMessage, Object val) {

    }

    @Override
    public void onErrorResult(EBusinessType ebType, String resCode, String resMessage, final Object val) {

    }

    @Override
    public void onCancel(EBusinessType ebType, Object val) {

    }
}
