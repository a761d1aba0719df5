package io.summa.coligo.grid.database;

import java.util.Queue;

/**
 * One database operation, run serialized with the other operations queued on the same queue.
 */
public abstract class DatabaseOperation<T> {

    private final Queue<DatabaseOperation<?>> operations;

    protected DatabaseOperation(Queue<DatabaseOperation<?>> operations) {
        this.operations = operations;
    }

    protected abstract T operation();

    /**
     * Queues this operation and runs it once every operation queued before it is done.
     */
    public T execute() {
        synchronized (operations) {
            operations.add(this);
            try {
                return operation();
            } finally {
                operations.remove(this);
            }
        }
    }
}
