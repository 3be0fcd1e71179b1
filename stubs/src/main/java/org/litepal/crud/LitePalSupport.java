// Stand-in for the LitePal ORM: base class of the stored entities; only the member this project
// calls. The SQLite work is in org.litepal.LitePal.
package org.litepal.crud;

import org.litepal.LitePal;

public class LitePalSupport {

    // conditions[0] is the where clause, the rest are its arguments. Updates the matching rows, or
    // inserts this object when none match.
    public boolean saveOrUpdate(String... conditions) {
        return LitePal.saveOrUpdate(this, conditions);
    }
}
