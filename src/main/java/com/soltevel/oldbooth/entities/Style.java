/*
 * ActiveAndroid table mapping of styles with a lock flag, plus a query that orders them for
 * listing and a bulk unlock.
 */
package com.soltevel.oldbooth.entities;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.List;

@Table(name = "styles")
public class Style extends Model {
    @Column(name = "identifier", unique = true)
    private int identifier;
    @Column(name = "name")
    private String name;
    @Column(name = "locked")
    private boolean isLocked;

    public int getIdentifier() {
        return identifier;
    }

    public String getName() {
        return name;
    }

    public boolean isLocked() {
        return isLocked;
    }

    public void setLocked(boolean isLocked) {
        this.isLocked = isLocked;
    }

    /**
     * Runs two queries. The style with identifier 0 comes first, then the rest with unlocked
     * before locked, ordered by identifier within each group. For example, styles 0, 1 locked, 2
     * unlocked and 3 unlocked come out as 0, 2, 3, 1.
     */
    public static List<Style> listAllOrdered() {
        List list = new Select()
                .from(Style.class)
                .where("identifier = ?", 0)
                .execute();

        list.addAll(new Select()
                .from(Style.class)
                .where("identifier != ?", 0)
                .orderBy("locked ASC, identifier ASC")
                .execute());

        return list;
    }

    /**
     * Loads the locked styles first, then saves each one as unlocked inside a single transaction.
     */
    public static void unlockAll() {
        List<Style> results = new Select()
                .from(Style.class)
                .where("locked = ?", true)
                .execute();

        ActiveAndroid.beginTransaction();
        try {
            for (Style style : results) {
                style.setLocked(false);
                style.save();
            }
            // Reached only if every save succeeded. If a save throws, the finally block ends the
            // transaction without this mark, and none of the saves are kept.
            ActiveAndroid.setTransactionSuccessful();
        }
        finally {
            ActiveAndroid.endTransaction();
        }
    }
}
