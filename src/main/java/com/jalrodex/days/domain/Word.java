/*
 * Holds two strings, enWord and cnWord, with getters, setters and a toString; nothing is
 * validated, and both may be null.
 */
package com.jalrodex.days.domain;

public class Word {
	private String enWord;
	private String cnWord;

	public String getEnWord() {
		return enWord;
	}

	public void setEnWord(String enWord) {
		this.enWord = enWord;
	}

	public String getCnWord() {
		return cnWord;
	}

	public void setCnWord(String cnWord) {
		this.cnWord = cnWord;
	}

	@Override
	public String toString() {
		return "Word [enWord=" + enWord + ", cnWord=" + cnWord + "]";
	}
}
