package com.belleria.war2victory.game.logic.union.action;

/**
 * Same as SetTopAction, but unpins the message.
 */
public class CancelTopAction extends SetTopAction {

    public CancelTopAction(long messageId) {
        super(messageId);
    }

    @Override
    protected byte topValue() {
        return 0;
    }
}
