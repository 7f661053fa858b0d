/*
 * Lets the player rename the current city in a two-pane window. The left pane shows the city icon
 * from command 1005 and the current name. That name is found by matching the session's current
 * city id in the city list of command 2001, and the match also fixes which city id a rename
 * targets. The right pane holds a single-line name field whose confirm button is enabled only
 * while the field is non-empty. Confirming with a trimmed, non-empty name starts a rename action
 * for that city id, and onRefresh repeats the lookup and clears the field.
 */
package com.belleria.war2victory.game.ui.citymove;

import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.SessionState;
import com.belleria.war2victory.data.net.city.CityData;
import com.belleria.war2victory.data.net.city.BuffInfo;
import com.belleria.war2victory.game.ui.s.actions.RenameAction;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.window.DualPaneWindow;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;

public class CityNameWindow extends DualPaneWindow {
    private TextView currentNameView;
    private EditText nameInput;
    /**
     * Set only when a city in command 2001's list matches the session's current city; stays 0
     * until then, and a later failed lookup keeps the previous id.
     */
    private long selectedCityId;

    public CityNameWindow(GameWindow window) {
        super(GameActivity.instance, window);
        setTitle(R.string.S10552);
    }

    private void refreshCurrentName(){
        BuffInfo buff = (BuffInfo) CommandManager.getInstance()
                .getCommand(2001);
        // Scans the first cityCount entries and stops at the first match; with no match neither
        // the label nor the selected id changes.
        for(int i = 0; i < buff.cityCount; i++){
            if(SessionState.currentCityId == buff.cities.get(i).cityId){
                currentNameView.setText(buff.cities.get(i).name);
                selectedCityId = buff.cities.get(i).cityId;
                break;
            }
        }
        // nameInput is null until createRightView builds the right pane, so the reset is skipped
        // before then.
        if (nameInput != null) {
            nameInput.setText("");
            nameInput.clearFocus();
        }
    }

    @Override
    public void onRefresh() {
        refreshCurrentName();
        
    }

    @Override
    public void onEnter() {

    }

    @Override
    public void onShow() {

    }

    @Override
    public void onExit() {

    }

    @Override
    protected View createLeftView() {
        final CityData city = (CityData) CommandManager.getInstance()
                .getCommand(1005);
        View leftView = View.inflate(activity,
                R.layout.change_cityname_layout_left, null);
        // 当前城市的名字
        currentNameView = (TextView) leftView
                .findViewById(R.id.txt_cur_cityname);
       // Runs while the left pane is built, before createRightView has set nameInput, so only the
       // name lookup takes effect here.
       refreshCurrentName();
        // 城市图标
        final ImageView cityIcon = (ImageView) leftView
                .findViewById(R.id.city_icon);
        // The icon is set from the returned bitmap when one is returned; the callback also sets it
        // when the image is delivered.
        Bitmap bitmap = ImageLoader.loadImage(city.icon,
                ImageType.cityicon, new ImageLoader.ImageCallback() {

                    @Override
                    public void imageLoaded(Bitmap loaded, String path) {
                        cityIcon.setImageBitmap(loaded);
                    }
                });

        if (null != bitmap) {
            // 填充
            cityIcon.setImageBitmap(bitmap);
        }
        return leftView;
    }

    @Override
    protected View createRightView() {
        View rightView = View.inflate(activity,
                R.layout.change_cityname_layout_right, null);

        // 改名字
        nameInput = (EditText) rightView.findViewById(R.id.edt_new_name);
        nameInput.setSingleLine(true);
        final Button button = (Button) rightView
                .findViewById(R.id.button_confirm);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonSoundPlayer.playButtonSound((byte) 1);
                if(nameInput != null){
                // Trimming means a name of only spaces, such as three spaces, becomes empty and
                // shows the toast instead of renaming.
                String name = nameInput.getText().toString().trim();
                if (name.length() > 0) {
                    new RenameAction(selectedCityId,name).reload();
                } else {
                    MainUi.getInstance().animToast
                            .showToastResource(R.string.nv01s253);
                }
                }
            }
        });

        nameInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                    int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Checks the untrimmed length, so spaces alone enable the button; the click
                // handler's trim then rejects them.
                button.setEnabled(s.length() > 0);
            }
        });
        return rightView;
    }

    @Override
    public void onHide() {

    }

    @Override
    public View createBottomView() {
        // This window has no bottom pane, so null is returned.
        return null;
    }

}
