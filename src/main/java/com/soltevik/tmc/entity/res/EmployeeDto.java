package com.soltevik.tmc.entity.res;

/** The answer to a change of the staff or the ranks. */
public class EmployeeDto {

    public static class ResultDTO {
        private int code;
        private String message;
        /** The signed-in user, refreshed when the change touched them. */
        private UserDto users;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setUsers(UserDto users) {
            this.users = users;
        }

        public String getMessage() {
            return message;
        }

        public UserDto getUsers() {
            return users;
        }
    }
}
