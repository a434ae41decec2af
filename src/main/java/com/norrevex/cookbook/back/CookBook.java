package com.norrevex.cookbook.back;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JOptionPane;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

/**
 * Represents a cookbook which contains many recipes.
 */

public class CookBook {

	private ArrayList<Recipe> recipes = null;
	private static CookBook cookbook = null;
	private File file;

	/**
	 * Singleton pattern.
	 * 
	 * @return A cookbook instance shared between all users of this class.
	 */
	public static CookBook getInstance() {
		if (cookbook == null) {
			cookbook = new CookBook();
			// recipes is only filled in here; a CookBook made any other way starts with a null
			// list.
			cookbook.recipes = new ArrayList<>();
		}

		return cookbook;
	}

	/**
	 * Loads the recipies from the current opened file. Loads all the information
	 * needed to sustain a recipe object from the file into a temp Recipe object
	 * and then add it to the array list.
	 */
	public void loadRecipies() {

		if (file != null) {
			JSONObject obj = null;
			try {
				// The old list is dropped before parsing, so a file that fails to load leaves the
				// cookbook empty rather than holding the previous recipes.
				recipes = new ArrayList<Recipe>();
				BufferedReader br = new BufferedReader(new FileReader(file));
				
				try {
					// A top-level value that is not a JSON object fails the cast and lands in the
					// catch, which also clears the file so later saves write nothing.
					obj = (JSONObject) JSONValue.parse(br);
				} catch (Exception e) {

					JOptionPane.showMessageDialog(null, "Not a valid file for this program", "Heads up!",
							JOptionPane.ERROR_MESSAGE);
					setFile(null);
					return;
				}

				// Text that cannot be parsed yields null here, and so does an empty file, as New
				// cookbook makes it. Only the empty file loads, as an empty cookbook; other text
				// fails below, so the caller does not keep it as the cookbook's file.
				if (obj == null && file.length() == 0)
					return;

				JSONObject cookbookObj = (JSONObject) obj.get("Cookbook");
				JSONArray recipesArr = (JSONArray) cookbookObj.get("Recipes");
				

				String name;
				int rating;
				String category;
				String description;
				String imagePath = "";

				// parsing each object individually.
				for (Object o : recipesArr) {

					Recipe recipe = new Recipe();
					JSONObject res = (JSONObject) o;
					// Each recipe object must carry all five keys; a missing one stops the load
					// with an exception.
					name = res.get("name").toString();
					// Going through toString accepts both a number and a quoted number, e.g. 4 or
					// "4".
					rating = Integer.parseInt(res.get("rating").toString());
					category = res.get("category").toString();
					description = res.get("description").toString();
					imagePath = res.get("imagePath").toString();

					recipe.setName(name);
					recipe.setRating(rating);
					recipe.setCategory(category);
					recipe.setDescription(description);
					recipe.setImagePath(imagePath);

					recipes.add(recipe);

				}
				br.close();
				

			} catch (IOException e) {
				e.printStackTrace();
			}
		} 
	}

	/**
	 * Saves the recipies into a file using JSON Array. Converts the recipe
	 * object into a JSON object and adds them into a root JSON array, then
	 * writes them into a current opened file.
	 */
	public void saveRecipies() {
		// Without a file, changes stay in memory only.
		if (file != null) {

			// The layout written is {"Cookbook": {"Recipes": [...]}}, the same path loadRecipies
			// reads.
			JSONArray recipesArr = new JSONArray();
			JSONObject obj = new JSONObject();
			JSONObject cookbookObj = new JSONObject();

			for (Recipe recipe : recipes) {
				recipesArr.add(recipe.getJSONObject());
			}

			try {
				cookbookObj.put("Recipes", recipesArr);
				obj.put("Cookbook", cookbookObj);

				// FileWriter truncates the file, so the whole list is rewritten on every save.
				BufferedWriter bw = new BufferedWriter(new FileWriter(file));
				obj.writeJSONString(bw);
				bw.close();
			} catch (IOException e) {

				e.printStackTrace();
			}

		} 
	}

	/**
	 * Deletes the current cookbook form this file, includes deleting the file
	 * which the recipes were stored on and clearing its recipes.
	 */
	public void deleteCookBook() {
		if(file == null)
			return;
		
		
		file.delete();
		recipes.clear();
		// With the file cleared, later saves do nothing until setFile is called again.
		file = null;

	}

	/**
	 * Adds a recipe to the array list. If the recipe is already contained,
	 * we just update it.
	 * 
	 * @param recipe
	 *            The recipe that we want to add.
	 */
	public void addRecipe(Recipe recipe) {
		// If the array already contains this recipe, just update it
		if (recipes.contains(recipe)) {

			// contains and indexOf go by Recipe.equals, so an equal recipe replaces the first
			// match instead of being added twice; both paths save.
			int index = recipes.indexOf(recipe);
			updateRecipe(recipe, index);
			return;
		}

		recipes.add(recipe);
		saveRecipies();
	}

	/**
	 * 
	 * @return The file from this cookbook.
	 */
	public File getFile() {
		return file;
	}

	/**
	 * Gets a particular recipe on a index.
	 * 
	 * @param index
	 *            The index of recipe that we want.
	 * @return The recipe that was request in a particular index.
	 */
	public Recipe getRecipe(int index) {
		return recipes.get(index);
	}

	/**
	 * 
	 * @return All the recipies from this cookbook in an array list.
	 */
	public ArrayList<Recipe> getAllRecipes() {
		// This is the live list; edits made through it are written only on the next save.
		return recipes;
	}

	/**
	 * Removes a recipe from the cookbook and saves the recipes again.
	 * 
	 * @param index
	 *            The index at which we want to remove a recipe.
	 */
	public void removeRecipe(int index) {
		recipes.remove(index);
		saveRecipies();
	}

	/**
	 * Updates a recipe that is passed in into a particular index.
	 * 
	 * @param recipe
	 *            A recipe that the user wants to update
	 * @param index
	 *            The index at where we want to save.
	 */
	public void updateRecipe(Recipe recipe, int index) {
		recipes.set(index, recipe);
		saveRecipies();

	}

	/**
	 * Sets the file to operate with.
	 * 
	 * @param file
	 *            The file that we want
	 */
	public void setFile(File file) {
		this.file = file;
	}

	
	/**
	 * Checks whether a recipe with the given name exists.
	 * @param name The name that we want to find.
	 * @return True if a recipe with that name is already contained.
	 */
	public boolean recipeNameFinder(String name)
	{
		// The match is exact and case-sensitive.
		for(Recipe r : recipes)
			if(r.getName().equals(name))
				return true;
		
		return false;
	}
	
}
