/*
 * Stand-in for the Firebase Realtime Database client, which no registry serves: an in-process
 * store with only the members this app calls. Not the real client; see README.md.
 */
package com.google.firebase.database;

/**
 * A failed read; the in-process store has none to report.
 */
public class DatabaseError {
}
