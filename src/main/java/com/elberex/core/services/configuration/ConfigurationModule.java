/*
 * Holds one row of the "modules" table. The constructor that takes a ModuleDto fills in defaults
 * for anything the server leaves out. ORMLite uses the no-argument constructor when it reads rows
 * back. The icon and default settings are stored as serialized Java objects in their columns. Rows
 * are written through ModulesProvider, whose addList replaces the whole stored list.
 */
package com.elberex.core.services.configuration;

import com.elberex.core.data.api.ApiFile;
import com.elberex.core.services.configuration.data.ModuleDto;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.HashMap;
import java.util.Map;

/**
 * A module of the app as configured for the company (one row per module): its id, its type
 * ("dashboard", "tasks", "links", ...), its title, its place in the menu and its default
 * settings.
 */
@DatabaseTable(tableName = "modules")
public class ConfigurationModule {

    @DatabaseField(id = true, columnName = "id")
    private int id;

    @DatabaseField(columnName = "type")
    private String type;

    @DatabaseField(columnName = "title")
    private String title;

    @DatabaseField(columnName = "module_order")
    private Integer order;

    @DatabaseField(columnName = "sort_index")
    private int sort;

    @DatabaseField(columnName = "is_available")
    private boolean available;

    @DatabaseField(columnName = "icon", dataType = DataType.SERIALIZABLE)
    private ApiFile icon;

    @DatabaseField(columnName = "link")
    private String link;

    @DatabaseField(columnName = "default_settings", dataType = DataType.SERIALIZABLE)
    private HashMap<String, Object> defaultSettings;

    /**
     * ORMLite needs a no-argument constructor to create instances when it reads rows.
     */
    public ConfigurationModule() {
    }

    public ConfigurationModule(ModuleDto dto) {
        this.id = dto.getId();
        this.type = dto.getType();
        this.title = dto.getTitle();
        this.order = dto.getOrder();
        // Sort falls back to order, then to 0. For example, sort 5 gives 5; sort null with order 3
        // gives 3; both null give 0.
        this.sort = dto.getSort() != null ? dto.getSort() : (dto.getOrder() != null ? dto.getOrder() : 0);
        // A missing is_available counts as available, so only an explicit false hides the module.
        this.available = dto.isAvailable() == null || dto.isAvailable();
        this.icon = dto.getIcon();
        this.link = dto.getLink();
        if (dto.getDefaultSettings() != null) {
            // The map is copied into a HashMap because the column is declared as a serialized
            // HashMap.
            this.defaultSettings = new HashMap<>(dto.getDefaultSettings());
        }
    }

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public Integer getOrder() {
        return order;
    }

    public int getSort() {
        return sort;
    }

    public boolean isAvailable() {
        return available;
    }

    public ApiFile getIcon() {
        return icon;
    }

    public String getLink() {
        return link;
    }

    /**
     * The module's default settings, as the JSON object the server sent (never null).
     */
    public Map<String, Object> getDefaultSettings() {
        // With no stored map, each call returns a fresh empty map, so anything written into it is
        // lost.
        return defaultSettings != null ? defaultSettings : new HashMap<>();
    }

    @Override
    public String toString() {
        return "ConfigurationModule{id=" + id + ", type='" + type + "', title='" + title + "', sort=" + sort
                + ", available=" + available + "}";
    }
}
