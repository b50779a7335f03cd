/*
 * Maps a row of the ORMLite table "user" to a bean of three annotated fields that ORMLite reads
 * and writes.
 */
package it.velvotra.molluschi.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A user as the server lists it.
 */
@DatabaseTable(tableName = "user")
public class User {
    /**
     * The key the tests look a user up by, as in getUser(8).
     */
    @DatabaseField(id = true)
    private Integer id;

    @DatabaseField
    private String name;

    @DatabaseField
    private String email;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
