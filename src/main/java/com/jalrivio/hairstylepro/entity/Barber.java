/*
 * Serializable record of a business listing: its id and URL, name, phone and address. It also
 * holds overall and per-aspect ratings, a photos URL, coordinates, city name, several info texts,
 * a distance and regions. Every value is a String, so coordinates, ratings and distance reach
 * callers unparsed. Instances can be built all at once through the long constructor, or empty and
 * then filled through setters.
 */
package com.jalrivio.hairstylepro.entity;

import java.io.Serializable;

public class Barber implements Serializable{
	/**
	 * Java serialization compares this ID when reading an instance back. Changing it makes earlier
	 * serialized forms unreadable.
	 */
	private static final long serialVersionUID = -6539272738507051088L;
	private String business_id;
	private String business_url;
	private String name;
	private String telephone;
	private String address;
	/**
	 * Kept separately from average, and each has its own getter and setter.
	 */
	private String avg_rating;
	private String average;
	private String product_grade;
	private String decoration_grade;
	private String service_grade;
	private String photos_url;
	/**
	 * Coordinates are stored as strings; callers convert them before any arithmetic.
	 */
	private String longitude;
	private String latitude;
	private String city_ch_name;
	private String bus_info;
	private String barber_info;
	private String bh_info;
	/**
	 * Stored as text with no unit fixed here.
	 */
	private String distance;
	private String android_regions;
	public String getBusiness_id() {
		return business_id;
	}
	public void setBusiness_id(String business_id) {
		this.business_id = business_id;
	}
	public String getBusiness_url() {
		return business_url;
	}
	public void setBusiness_url(String business_url) {
		this.business_url = business_url;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getTelephone() {
		return telephone;
	}
	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getAvg_rating() {
		return avg_rating;
	}
	public void setAvg_rating(String avg_rating) {
		this.avg_rating = avg_rating;
	}
	public String getAverage() {
		return average;
	}
	public void setAverage(String average) {
		this.average = average;
	}
	public String getProduct_grade() {
		return product_grade;
	}
	public void setProduct_grade(String product_grade) {
		this.product_grade = product_grade;
	}
	public String getDecoration_grade() {
		return decoration_grade;
	}
	public void setDecoration_grade(String decoration_grade) {
		this.decoration_grade = decoration_grade;
	}
	public String getService_grade() {
		return service_grade;
	}
	public void setService_grade(String service_grade) {
		this.service_grade = service_grade;
	}
	public String getPhotos_url() {
		return photos_url;
	}
	public void setPhotos_url(String photos_url) {
		this.photos_url = photos_url;
	}
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public String getCity_ch_name() {
		return city_ch_name;
	}
	public void setCity_ch_name(String city_ch_name) {
		this.city_ch_name = city_ch_name;
	}
	public String getBus_info() {
		return bus_info;
	}
	public void setBus_info(String bus_info) {
		this.bus_info = bus_info;
	}
	public String getBarber_info() {
		return barber_info;
	}
	public void setBarber_info(String barber_info) {
		this.barber_info = barber_info;
	}
	public String getBh_info() {
		return bh_info;
	}
	public void setBh_info(String bh_info) {
		this.bh_info = bh_info;
	}
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public String getAndroid_regions() {
		return android_regions;
	}
	public void setAndroid_regions(String android_regions) {
		this.android_regions = android_regions;
	}
	/**
	 * Static accessor for the serialization ID; it does not depend on any instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
	/**
	 * Takes all 19 fields in the same order as their declarations. Every parameter is a String, so
	 * swapped arguments still compile and go unnoticed.
	 */
	public Barber(String business_id, String business_url, String name,
			String telephone, String address, String avg_rating,
			String average, String product_grade, String decoration_grade,
			String service_grade, String photos_url, String longitude,
			String latitude, String city_ch_name, String bus_info,
			String barber_info, String bh_info, String distance,
			String android_regions) {
		super();
		this.business_id = business_id;
		this.business_url = business_url;
		this.name = name;
		this.telephone = telephone;
		this.address = address;
		this.avg_rating = avg_rating;
		this.average = average;
		this.product_grade = product_grade;
		this.decoration_grade = decoration_grade;
		this.service_grade = service_grade;
		this.photos_url = photos_url;
		this.longitude = longitude;
		this.latitude = latitude;
		this.city_ch_name = city_ch_name;
		this.bus_info = bus_info;
		this.barber_info = barber_info;
		this.bh_info = bh_info;
		this.distance = distance;
		this.android_regions = android_regions;
	}
	
	/**
	 * For setter-based filling; every field stays null until set.
	 */
	public Barber(){
		
	}
	
	
}
