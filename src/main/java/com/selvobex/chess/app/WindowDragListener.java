/*
 * Mouse handler that moves the window's frame while the pointer drags: a press stores a start
 * point and shows the move cursor, each drag or release shifts the frame by how far the pointer
 * moved since the last point, and a release then clears the point and the cursor.
 */
package com.selvobex.chess.app;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

class WindowDragListener extends MouseInputAdapter {
    final MainWindow owner;
    /**
     * Start point, taken as frame position plus pointer offset; -1 in either field means no drag
     * is active, and moveWindow then does nothing.
     */
    private int dragStartX = -1;
    private int dragStartY = -1;

    WindowDragListener(MainWindow window) {
        this.owner = window;
    }

    public void mousePressed(MouseEvent event) {
        this.owner.frame.setCursor(new Cursor(Cursor.MOVE_CURSOR));
        this.dragStartX = this.owner.frame.getX() + event.getX();
        this.dragStartY = this.owner.frame.getY() + event.getY();
    }

    public void mouseDragged(MouseEvent event) {
        this.moveWindow(event);
    }

    public void mouseReleased(MouseEvent event) {
        this.moveWindow(event);
        this.dragStartX = -1;
        this.dragStartY = -1;
        this.owner.frame.setCursor(null);
    }

    void moveWindow(MouseEvent event) {
        if (this.dragStartX != -1 && this.dragStartY != -1) {
            Point location = this.owner.frame.getLocation();
            int x = location.x + event.getX();
            int y = location.y + event.getY();
            if (this.dragStartX != x || this.dragStartY != y) {
                // Example: frame at 100, start point 150 and pointer at 60 give x 160 and a new
                // position of 110; x then becomes the start point for the next event.
                int newX = location.x - this.dragStartX + x;
                int newY = location.y - this.dragStartY + y;
                this.owner.frame.setLocation(newX, newY);
                this.dragStartX = x;
                this.dragStartY = y;
                // Dragging a maximized frame restores it.
                this.owner.frame.setExtendedState(Frame.NORMAL);
            }
        }
    }
}
