package undo;

/** A panel whose undo and redo buttons follow the drawing's history. */
public interface UndoRedoView {
    void setUndoEnabled(boolean enabled);

    void setRedoEnabled(boolean enabled);
}
