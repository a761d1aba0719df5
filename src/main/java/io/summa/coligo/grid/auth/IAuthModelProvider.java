/*
 * Contract for storing the active AuthModel. Each operation comes in two forms: a blocking one
 * that returns its result, and one that reports through an AuthModelProviderCallback.
 * fetchActiveModel declares IllegalStateException, which the blocking getActiveModel does not.
 */
package io.summa.coligo.grid.auth;

import android.util.Log;
import io.summa.coligo.grid.concurrency.TaskExecutor;
import io.summa.coligo.grid.database.DataManager;
import io.summa.coligo.grid.database.GridEntityDTO;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Executor;

/** Contract of AuthModelProvider, taken from the methods it implements. */
public interface IAuthModelProvider {

    void addModel(AuthModel addedModel);

    void deleteModel();

    AuthModel fetchActiveModel() throws IllegalStateException;

    AuthModel getActiveModel();

    AuthModel updateModel(AuthModel newAuthModel);

    void getActiveModel(AuthModelProviderCallback callback);

    void deleteModel(AuthModelProviderCallback callback);

    void updateModel(AuthModel newAuthModel, AuthModelProviderCallback callback);
}

