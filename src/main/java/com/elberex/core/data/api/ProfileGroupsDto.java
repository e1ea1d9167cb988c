package com.elberex.core.data.api;

/**
 * The groups of the company's structure in a profile: {"region": {..., "city"}, "position",
 * "team", "department", "assignment", "role"}.
 */
public class ProfileGroupsDto {

    private RegionGroupBean region;
    private GroupBean position;
    private GroupBean team;
    private GroupBean department;
    private GroupBean assignment;
    private GroupBean role;

    public RegionGroupBean getRegion() {
        return region;
    }

    public GroupBean getPosition() {
        return position;
    }

    public GroupBean getTeam() {
        return team;
    }

    public GroupBean getDepartment() {
        return department;
    }

    public GroupBean getAssignment() {
        return assignment;
    }

    public GroupBean getRole() {
        return role;
    }
}
