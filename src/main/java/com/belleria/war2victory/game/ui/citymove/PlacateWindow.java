/*
 * Confirmation dialog for placating a city. Its message joins two formatted lines: one with the
 * placate cost from command 2027 and one with the population from command 1005. Confirming builds
 * a city order from the status of the given city id and sends it through the request sender made
 * for id 60.
 */
package com.belleria.war2victory.game.ui.citymove;

import android.annotation.SuppressLint;
import android.content.Context;

import com.belleria.war2victory.R;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.city.CityData;
import com.belleria.war2victory.data.net.city.CityInfo;
import com.belleria.war2victory.game.request.action.CityOrder;
import com.belleria.war2victory.game.request.core.RequestFactory;
import com.belleria.war2victory.game.request.core.RequestSender;
import com.belleria.war2victory.game.status.CityStatus;
import com.belleria.war2victory.game.ui.dialog.BaseAlert;

@SuppressLint("ResourceAsColor")
public class PlacateWindow extends BaseAlert {

    /**
     * Fixed at construction; the city's status is looked up only when the primary action runs.
     */
    private final long cityId;
    private CityOrder cmd;

    public PlacateWindow(Context context, long cityId) {
        super(context);

        this.cityId = cityId;
        final CityInfo city = (CityInfo) CommandManager.getInstance()
                .getCommand(2027);
        final CityData cityData = (CityData) CommandManager.getInstance()
                .getCommand(1005);

        String message1 = context.getString(R.string.S100);
        String message2 = context.getString(R.string.S10526);
        // Each resource string is used as a format pattern, so the cost and population go where
        // its format specifier sits.
        message1 = String.format(message1, city.placateCost);
        message2 = String.format(message2, cityData.population);
        setMessage(message1 + "\n" + message2);
        setPrimaryButtonText(R.string.S10948);
        setSecondaryButtonText(R.string.S10129);
        setMessageColor(R.color.white);
    }

    @Override
    public void onPrimaryAction() {
        final CityStatus status = CityStatus.get(cityId);
        cmd = new CityOrder(status);
        dispatch(RequestFactory.getInstance().create(
                60));

    }

    /**
     * Sends the order built in onPrimaryAction; the field is null until that runs.
     */
    public void dispatch(RequestSender transceiver) {
        transceiver.send(cmd);
    }

}
