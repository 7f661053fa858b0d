/*
 * Singleton that produces fresh RequestTask objects of the template's runtime class.
 */
package com.belleria.war2victory.game.base;

import com.belleria.war2victory.game.RequestTask;

public class CommandCloner {
    private static CommandCloner instance = null;
    private RequestTask template = null;

    private CommandCloner() {
    }

    public static CommandCloner getInstance() {
        if (null == instance) {
            instance = new CommandCloner();
        }
        return instance;
    }

    /**
     * Uses the no-argument constructor through reflection, so no template field values carry over;
     * yields null when template is null or construction throws.
     */
    public RequestTask cloneTemplate() {
        RequestTask copy = null;
        if (null != template) {
            try {
                copy = template.getClass().newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return copy;
    }
}
