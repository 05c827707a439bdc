package undo;

/** Steps the drawing's history back or forward. */
public interface UndoRedoListener {
    void undo();

    void redo();
}
