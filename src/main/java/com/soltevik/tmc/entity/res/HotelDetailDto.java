/*
 * Models a hotel as a tree of beans under ResultDTO. The tree holds the hotel's own facts, its
 * images, notices and house policy, and a list of rooms; each room has rate plans, and each plan
 * has one entry per stored date. One ResultDTO serves both uses in the class comment: isproduct
 * marks which one it holds, and the parts not filled stay null. Every class in the tree implements
 * Serializable, so a whole ResultDTO can go through Java serialization as one object. Getters
 * return the stored objects and lists themselves, not copies.
 */
package com.soltevik.tmc.entity.res;

import java.io.Serializable;
import java.util.List;

/** A hotel: its detail, or its rooms and rate plans for a stay (isproduct). */
public class HotelDetailDto {
    /**
     * ResultDTO is Serializable while its outer class is not. As a static nested class it holds no
     * hidden reference to an outer instance, so serializing it needs only its own field types to
     * be serializable, and every nested type here is.
     */
    public static class ResultDTO implements Serializable {
        private String hotelId;
        private String hotelName;
        /**
         * city and cityName are separate text fields; neither is derived from or checked against
         * the other.
         */
        private String city;
        private String cityName;
        private String address;
        private String businessZoneName;
        private String phone;
        /**
         * Score, coordinates, phone and facilities are text as received, so any number must be
         * parsed by the caller, who must allow for null.
         */
        private String praiseScore;
        private String latitude;
        private String longitude;
        private String facilities;
        /**
         * Each ImagesDTO carries its own roomId, a String like RoomsDTO.roomId, plus two cover
         * flags; nothing in this class links images to rooms.
         */
        private List<ImagesDTO> images;
        private List<NoticesVosDTO> noticesVos;
        private PolicyDTO policy;
        private List<RoomsDTO> rooms;
        private boolean isproduct;
        public static class ImagesDTO implements Serializable {
            /**
             * These are Boolean wrappers, not primitives, so they can be null as well as true or
             * false. Unboxing a null one in an if or with ! throws NullPointerException, so
             * Boolean.TRUE.equals is the null-tolerant test.
             */
            private Boolean isCoverImage;
            private Boolean isRoomCoverImage;
            private String roomId;
            /**
             * An image may have several locations, so a caller wanting one URL must pick from this
             * list and handle it being null or empty.
             */
            private List<LocationsDTO> locations;
            public static class LocationsDTO implements Serializable {
                /**
                 * nwUrl is the only field of a location and may be null, so a loader must check it
                 * first.
                 */
                private String nwUrl;

                public String getNwUrl() {
                    return nwUrl;
                }

                public void setNwUrl(String nwUrl) {
                    this.nwUrl = nwUrl;
                }
            }

            /**
             * Because the field is a Boolean wrapper, JavaBeans naming uses the get prefix here,
             * so the bean property is isCoverImage, matching the field.
             */
            public Boolean getIsCoverImage() {
                return isCoverImage;
            }

            public void setIsCoverImage(Boolean isCoverImage) {
                this.isCoverImage = isCoverImage;
            }

            public Boolean getIsRoomCoverImage() {
                return isRoomCoverImage;
            }

            public void setIsRoomCoverImage(Boolean isRoomCoverImage) {
                this.isRoomCoverImage = isRoomCoverImage;
            }

            public String getRoomId() {
                return roomId;
            }

            public void setRoomId(String roomId) {
                this.roomId = roomId;
            }

            public List<LocationsDTO> getLocations() {
                return locations;
            }

            public void setLocations(List<LocationsDTO> locations) {
                this.locations = locations;
            }
        }
        /**
         * Each notice is one text value; the list keeps the order it was stored in.
         */
        public static class NoticesVosDTO implements Serializable {
            private String value;

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
        /**
         * PolicyDTO groups four independent parts, and any of them can be null, so each must be
         * checked before its fields are read.
         */
        public static class PolicyDTO implements Serializable {
            private CheckInPolicyDTO checkInPolicy;
            private CheckOutPolicyDTO checkOutPolicy;
            private GuestPolicyDTO guestPolicy;
            private PetPolicyDTO petPolicy;
            public static class CheckInPolicyDTO implements Serializable {
                /**
                 * Check-in has a start and an end, and check-out only an end; the times are plain
                 * text and nothing checks their format or order.
                 */
                private String start;
                private String end;

                public String getStart() {
                    return start;
                }

                public void setStart(String start) {
                    this.start = start;
                }

                public String getEnd() {
                    return end;
                }

                public void setEnd(String end) {
                    this.end = end;
                }
            }
            public static class CheckOutPolicyDTO implements Serializable {
                private String end;

                public String getEnd() {
                    return end;
                }

                public void setEnd(String end) {
                    this.end = end;
                }
            }
            /**
             * GuestPolicyDTO wraps a GuestTypeDTO that holds only a name, so reading it takes
             * checks on getPolicy(), getGuestPolicy() and getGuestType() in turn.
             */
            public static class GuestPolicyDTO implements Serializable {
                private GuestTypeDTO guestType;
                public static class GuestTypeDTO implements Serializable {
                    private String name;

                    public String getName() {
                        return name;
                    }

                    public void setName(String name) {
                        this.name = name;
                    }
                }

                public GuestTypeDTO getGuestType() {
                    return guestType;
                }

                public void setGuestType(GuestTypeDTO guestType) {
                    this.guestType = guestType;
                }
            }
            public static class PetPolicyDTO implements Serializable {
                /**
                 * A primitive int, so when never set it reads 0, which cannot be told apart from a
                 * stored 0; this class gives the values no meaning.
                 */
                private int allowed;

                public int getAllowed() {
                    return allowed;
                }

                public void setAllowed(int allowed) {
                    this.allowed = allowed;
                }
            }

            public CheckInPolicyDTO getCheckInPolicy() {
                return checkInPolicy;
            }

            public void setCheckInPolicy(CheckInPolicyDTO checkInPolicy) {
                this.checkInPolicy = checkInPolicy;
            }

            public CheckOutPolicyDTO getCheckOutPolicy() {
                return checkOutPolicy;
            }

            public void setCheckOutPolicy(CheckOutPolicyDTO checkOutPolicy) {
                this.checkOutPolicy = checkOutPolicy;
            }

            public GuestPolicyDTO getGuestPolicy() {
                return guestPolicy;
            }

            public void setGuestPolicy(GuestPolicyDTO guestPolicy) {
                this.guestPolicy = guestPolicy;
            }

            public PetPolicyDTO getPetPolicy() {
                return petPolicy;
            }

            public void setPetPolicy(PetPolicyDTO petPolicy) {
                this.petPolicy = petPolicy;
            }
        }
        /**
         * One room type of the hotel. Its rate plans hang under it, and each plan carries one
         * NightlyRatesDTO per stored date.
         */
        public static class RoomsDTO implements Serializable {
            private String roomId;
            private String name;
            /**
             * Area, beds, broadnet, capcity and floor are display text kept as received; nothing
             * here parses or validates them.
             */
            private String area;
            private String bedType;
            private String bedDesc;
            private String broadnet;
            private String capcity;
            private String floor;
            private String imageUrl;
            /**
             * windowTypeId is a primitive int code that reads 0 when never set; this class gives
             * no meaning to the codes.
             */
            private int windowTypeId;
            private List<RatePlansDTO> ratePlans;
            public static class RatePlansDTO implements Serializable {
                /**
                 * These identifier fields are kept as opaque text; nothing here ties roomTypeId to
                 * the enclosing room's roomId.
                 */
                private String ratePlanId;
                private String ratePlanName;
                private String roomTypeId;
                private String hotelCode;
                private String detailKey;
                private String invoiceMode;
                /**
                 * breakfastSum is an int count that defaults to 0 when never set.
                 */
                private int breakfastSum;
                /**
                 * canCancel defaults to false when never set. cancelTime is separate text, so a
                 * plan can hold a time even when canCancel is false, and readers check canCancel
                 * first.
                 */
                private boolean canCancel;
                private String cancelTime;
                /**
                 * Holds one entry per stored date. A caller that totals the stay must walk this
                 * list and handle it being null or empty.
                 */
                private List<NightlyRatesDTO> nightlyRates;
                public static class NightlyRatesDTO implements Serializable {
                    private String date;
                    /**
                     * member is a primitive int and addBed is text, so they read 0 and null when
                     * never set.
                     */
                    private int member;
                    private String addBed;

                    public String getDate() {
                        return date;
                    }

                    public void setDate(String date) {
                        this.date = date;
                    }

                    public int getMember() {
                        return member;
                    }

                    public void setMember(int member) {
                        this.member = member;
                    }

                    public String getAddBed() {
                        return addBed;
                    }

                    public void setAddBed(String addBed) {
                        this.addBed = addBed;
                    }
                }

                public String getRatePlanId() {
                    return ratePlanId;
                }

                public void setRatePlanId(String ratePlanId) {
                    this.ratePlanId = ratePlanId;
                }

                public String getRatePlanName() {
                    return ratePlanName;
                }

                public void setRatePlanName(String ratePlanName) {
                    this.ratePlanName = ratePlanName;
                }

                public String getRoomTypeId() {
                    return roomTypeId;
                }

                public void setRoomTypeId(String roomTypeId) {
                    this.roomTypeId = roomTypeId;
                }

                public String getHotelCode() {
                    return hotelCode;
                }

                public void setHotelCode(String hotelCode) {
                    this.hotelCode = hotelCode;
                }

                public String getDetailKey() {
                    return detailKey;
                }

                public void setDetailKey(String detailKey) {
                    this.detailKey = detailKey;
                }

                public String getInvoiceMode() {
                    return invoiceMode;
                }

                public void setInvoiceMode(String invoiceMode) {
                    this.invoiceMode = invoiceMode;
                }

                public int getBreakfastSum() {
                    return breakfastSum;
                }

                public void setBreakfastSum(int breakfastSum) {
                    this.breakfastSum = breakfastSum;
                }

                /**
                 * Primitive boolean getters use the is prefix, so the bean property is canCancel.
                 */
                public boolean isCanCancel() {
                    return canCancel;
                }

                public void setCanCancel(boolean canCancel) {
                    this.canCancel = canCancel;
                }

                public String getCancelTime() {
                    return cancelTime;
                }

                public void setCancelTime(String cancelTime) {
                    this.cancelTime = cancelTime;
                }

                public List<NightlyRatesDTO> getNightlyRates() {
                    return nightlyRates;
                }

                public void setNightlyRates(List<NightlyRatesDTO> nightlyRates) {
                    this.nightlyRates = nightlyRates;
                }
            }

            public String getRoomId() {
                return roomId;
            }

            public void setRoomId(String roomId) {
                this.roomId = roomId;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getArea() {
                return area;
            }

            public void setArea(String area) {
                this.area = area;
            }

            public String getBedType() {
                return bedType;
            }

            public void setBedType(String bedType) {
                this.bedType = bedType;
            }

            public String getBedDesc() {
                return bedDesc;
            }

            public void setBedDesc(String bedDesc) {
                this.bedDesc = bedDesc;
            }

            public String getBroadnet() {
                return broadnet;
            }

            public void setBroadnet(String broadnet) {
                this.broadnet = broadnet;
            }

            public String getCapcity() {
                return capcity;
            }

            public void setCapcity(String capcity) {
                this.capcity = capcity;
            }

            public String getFloor() {
                return floor;
            }

            public void setFloor(String floor) {
                this.floor = floor;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            public int getWindowTypeId() {
                return windowTypeId;
            }

            public void setWindowTypeId(int windowTypeId) {
                this.windowTypeId = windowTypeId;
            }

            /**
             * Returns the stored list itself, so edits through it change this room.
             */
            public List<RatePlansDTO> getRatePlans() {
                return ratePlans;
            }

            public void setRatePlans(List<RatePlansDTO> ratePlans) {
                this.ratePlans = ratePlans;
            }
        }

        /**
         * hotelId is text; nothing here checks it against RatePlansDTO.hotelCode.
         */
        public String getHotelId() {
            return hotelId;
        }

        public void setHotelId(String hotelId) {
            this.hotelId = hotelId;
        }

        public String getHotelName() {
            return hotelName;
        }

        public void setHotelName(String hotelName) {
            this.hotelName = hotelName;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getBusinessZoneName() {
            return businessZoneName;
        }

        public void setBusinessZoneName(String businessZoneName) {
            this.businessZoneName = businessZoneName;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getPraiseScore() {
            return praiseScore;
        }

        public void setPraiseScore(String praiseScore) {
            this.praiseScore = praiseScore;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getFacilities() {
            return facilities;
        }

        public void setFacilities(String facilities) {
            this.facilities = facilities;
        }

        /**
         * Returns the stored list itself, not a copy, so removing items from it changes this hotel
         * object.
         */
        public List<ImagesDTO> getImages() {
            return images;
        }

        public void setImages(List<ImagesDTO> images) {
            this.images = images;
        }

        public List<NoticesVosDTO> getNoticesVos() {
            return noticesVos;
        }

        public void setNoticesVos(List<NoticesVosDTO> noticesVos) {
            this.noticesVos = noticesVos;
        }

        public PolicyDTO getPolicy() {
            return policy;
        }

        public void setPolicy(PolicyDTO policy) {
            this.policy = policy;
        }

        /**
         * Each RoomsDTO owns its own ratePlans list and nothing here flattens them, so walking
         * every plan takes a loop over rooms and then over ratePlans.
         */
        public List<RoomsDTO> getRooms() {
            return rooms;
        }

        public void setRooms(List<RoomsDTO> rooms) {
            this.rooms = rooms;
        }

        /**
         * JavaBeans drops the is prefix to name the property, so this getter exposes a property
         * named isproduct; renaming it changes that name for any bean-based mapper.
         */
        public boolean isIsproduct() {
            return isproduct;
        }

        public void setIsproduct(boolean isproduct) {
            this.isproduct = isproduct;
        }
    }
}
