package com.selvobex.chess.app;

final class PreviousMoveItem extends SessionStateButton {

    private static final long serialVersionUID = 8651003095868538958L;

    @Override
    protected void setSession(ChessController session) {
        super.setSession(session);
        // Each setSession call adds the shared action again.
        addActionListener(ActionFactory.previousMoveAction(session));
    }

    @Override
    protected boolean isActive() {
        // Enabled only with a session and a cursor past move 0.
        ChessController session = getSession();
        if (session==null) return false;
        return session.getGame().getCursor()>0;
    }
}
