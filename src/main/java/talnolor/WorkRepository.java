/*
 * Work access contract for cancelling work by name and listing work info entries for an id.
 */
package talnolor;

import androidx.work.impl.model.WorkName;

import java.util.ArrayList;

public interface WorkRepository {
    void cancelWork(WorkName workName);

    ArrayList getWorkInfos(String id);
}
