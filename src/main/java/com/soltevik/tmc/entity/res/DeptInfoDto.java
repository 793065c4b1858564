/*
 * Holds a department's detail in the nested ResultDTO, which exposes its fields through getters
 * only.
 */
package com.soltevik.tmc.entity.res;

/** A department's detail. */
public class DeptInfoDto {

    public static class ResultDTO {
        /**
         * id and parentId are ints, so an absent parent reads 0. leaderId, by contrast, is a boxed
         * Long and stays null when absent.
         */
        private int id;
        private String name;
        private int parentId;
        private String parentName;
        private Long leaderId;
        private String leaderName;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getParentId() {
            return parentId;
        }

        public String getParentName() {
            return parentName;
        }

        public Long getLeaderId() {
            return leaderId;
        }

        public String getLeaderName() {
            return leaderName;
        }
    }
}
