/*
 * ActiveAndroid table mapping of masks, each tied to a style id and a gender, with queries that
 * return them in ascending identifier order.
 */
package com.soltevel.oldbooth.entities;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.soltevel.oldbooth.entities.enums.Gender;

import java.util.List;

@Table(name = "masks")
public class Mask extends Model {
    /**
     * Indexed because both finders filter on it.
     */
    @Column(name = "style_id", index = true)
    private int styleId;
    @Column(name = "gender")
    private Gender gender;
    /**
     * Unique, so each identifier names at most one mask row.
     */
    @Column(name = "identifier", unique = true, index = true)
    private int identifier;

    public int getIdentifier() {
        return identifier;
    }

    public static List<Mask> findByStyleAndGender(int styleId, Gender gender) {
        return new Select()
                .from(Mask.class)
                .where("style_id = ?", styleId)
                .and("gender = ?", gender.ordinal())
                .orderBy("identifier ASC")
                .execute();
    }

    /**
     * Same query as above but capped at limit rows, still starting from the lowest identifiers.
     */
    public static List<Mask> findByStyleAndGenderLimited(int styleId, Gender gender, int limit) {
        return new Select()
                .from(Mask.class)
                .where("style_id = ?", styleId)
                .and("gender = ?", gender.ordinal())
                .orderBy("identifier ASC")
                .limit(limit)
                .execute();
    }
}
