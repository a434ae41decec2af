package com.norrevex.cookbook.back;

import org.json.simple.JSONObject;

/**
 * Represents one recipe of a cookbook. Two recipes are only equal when they
 * are the same object, so recipes with the same fields can both be kept.
 */
public class Recipe {

	private String name;
	private int rating;
	private String category;
	private String description;
	/**
	 * The recipe's picture as Base64 JPEG text, or "" for none.
	 */
	private String imagePath;

	/**
	 * 
	 * @return The recipe as a JSON object with the keys that
	 *         CookBook.loadRecipies reads.
	 */
	public JSONObject getJSONObject() {
		JSONObject obj = new JSONObject();
		obj.put("name", name);
		obj.put("rating", rating);
		obj.put("category", category);
		obj.put("description", description);
		obj.put("imagePath", imagePath);
		return obj;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getRating() {
		return rating;
	}

	public void setRating(int rating) {
		this.rating = rating;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
}
