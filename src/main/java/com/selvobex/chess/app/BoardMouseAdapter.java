package com.selvobex.chess.app;

import java.awt.Cursor;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Turns presses and releases on one board layer into the selection state that all layers share
 * through BoardBase's static fields.
 */
class BoardMouseAdapter extends MouseAdapter {

    final BoardBase board;

    BoardMouseAdapter(BoardBase board) {
        this.board = board;
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        if (board.game.getGame() == null) {
            return;
        }
        // The hover fields first hold raw pixels for the bounds check and become square indices
        // only after the division below.
        BoardBase.hoverFile = e.getX();
        BoardBase.hoverRank = e.getY();
        if (BoardBase.hoverFile < 0 || BoardBase.hoverFile >= board.getWidth() || BoardBase.hoverRank < 0 || BoardBase.hoverRank >= board.getHeight()) {
            BoardBase.resetHover();
            // Released outside this layer: forward the event once to the other layer
            if (!BoardBase.animating) {
                BoardBase otherLayer = board == BoardBase.hintLayer ? BoardBase.dragLayer:BoardBase.hintLayer;
                // Moves the point from this layer's coordinates into the target layer's by adding
                // this origin and subtracting the target's.
                e.translatePoint(-otherLayer.getX()+board.getX(),-otherLayer.getY()+board.getY());
                // Set while forwarding, so a release that also falls outside the other layer
                // clears the selection instead of bouncing back here.
                BoardBase.animating = true;
                otherLayer.processMouseEvent(e);
                BoardBase.animating = false;
            } else board.clearSelection(true, true);
            return;
        }
        int squareSize = board.getSquareSize();
        // Integer division: with squareSize 50, pixel 130 gives square 2.
        BoardBase.hoverFile /= squareSize;
        BoardBase.hoverRank /= squareSize;
        if (BoardBase.selectedFile != -1) {
            BoardBase.hoverFile = board.toScreenX(BoardBase.hoverFile);
            BoardBase.hoverRank = board.toScreenY(BoardBase.hoverRank);
            if (BoardBase.selectedFile == BoardBase.hoverFile && BoardBase.selectedRank == BoardBase.hoverRank) {
                // A release on the selected square clears the selection only when the press was
                // also there, as on a second click; otherwise the selection stays for a later
                // click.
                if (BoardBase.hoverFile == BoardBase.pressFile && BoardBase.hoverRank == BoardBase.pressRank) {
                    board.clearSelection(true, true);
                } else {
                    BoardBase.resetHover();
                }
            } else if (isValidDrop()) {
                BoardBase.resetSelection();
                mousePressed(e);
            }
			else if (BoardBase.selectedRank<8 || BoardBase.hoverRank<8){
				MoveSpec move=new MoveSpec(BoardBase.selectedFile,BoardBase.selectedRank,BoardBase.hoverFile,BoardBase.hoverRank,null);
				board.clearSelection(false,true);
				board.game.handleMove(move);
			}
            else board.clearSelection(true, true);
        }
    }

    /**
     * True when the release square should become the new selection rather than a move target: it
     * needs a piece, and both ends must be on the same side of rank 8. Two squares of rank 8 or
     * more always pass, and while the position is edited it always fails.
     */
    private boolean isValidDrop() {
        Placement target = board.game.getGame().pieceAt(BoardBase.hoverFile, BoardBase.hoverRank);
        if (target == null) return false;
        if (((BoardBase.selectedRank < 8) ^ (BoardBase.hoverRank < 8))) return false;
        if (BoardBase.selectedRank >= 8 && BoardBase.hoverRank >= 8) return true;
        if (board.game.getView().isAnalysisMode()) return false;
        if (BoardBase.selectedPiece == null) return true;
        return BoardBase.selectedPiece.getSide() == target.getSide();
    }

    @Override
    public void mousePressed(MouseEvent e) {
        if (board.game.getGame() == null) {
            return;
        }
        int squaresize = board.getSquareSize();
        // The first press selects; a press while something is selected is handled in the else
        // branch.
        if (BoardBase.selectedFile == -1) {
            BoardBase.selectedFile = e.getX() / squaresize;
            BoardBase.selectedRank = e.getY() / squaresize;
            BoardBase.selectedFile = board.toScreenX(BoardBase.selectedFile);
            BoardBase.selectedRank = board.toScreenY(BoardBase.selectedRank);
            BoardBase.selectedPiece = board.getGame().getGame().pieceAt(BoardBase.selectedFile, BoardBase.selectedRank);
            if (canSelect()) {
                BoardBase.resetHover();
                BoardBase.resetDrag();
                // The cursor image is looked up by the piece's toString, with the hotspot at (10,
                // 15). Without that image in the skin the cursor stays as it is.
                Image cursorImage = (Image) board.view.getSpecialImages().get(BoardBase.selectedPiece.toString());
                if (cursorImage != null) {
                    Cursor cursor = Toolkit.getDefaultToolkit().createCustomCursor(cursorImage, new Point(10, 15), StringTable.decode("2nMd00JN929v0BMY-"));
                    board.applyCursor(cursor);
                }
                board.game.showMove(BoardBase.selectedPiece);
            }
            board.repaintAll();
        } else {
            BoardBase.pressFile = e.getX() / squaresize;
            BoardBase.pressRank = e.getY() / squaresize;
            BoardBase.pressFile = board.toScreenX(BoardBase.pressFile);
            BoardBase.pressRank = board.toScreenY(BoardBase.pressRank);
            // A press on a different square finishes the move at once by running the release
            // logic.
            if (BoardBase.selectedFile != BoardBase.pressFile || BoardBase.selectedRank != BoardBase.pressRank) {
                BoardBase.resetDrag();
                mouseReleased(e);
            }
        }
    }

    /**
     * Decides whether the pressed square stays selected. An empty square clears the selection and
     * the shown move. Otherwise, without rank 8 or more or position editing, the piece must belong
     * to the side to move on the local user's turn. In any other case a move from the square to
     * itself goes to the game.
     */
    private boolean canSelect() {
        if (BoardBase.selectedPiece == null) {
            BoardBase.resetSelection();
            board.game.showMove((Placement)null);
            return false;
        } else {
            if (BoardBase.selectedRank >= 8) {
                return true;
            } else if (board.game.getView().isAnalysisMode()) {
                return true;
            } else if (board.game.isLocalTurn(PlayerType.LocalUser) && board.game.getGame().getSideToMove() == BoardBase.selectedPiece.getSide()) {
                return true;
            } else {
                MoveSpec move = new MoveSpec(BoardBase.selectedFile, BoardBase.selectedRank, BoardBase.selectedFile, BoardBase.selectedRank,null);
                BoardBase.resetSelection();
                board.game.handleMove(move);
                return false;
            }
        }
    }
}
