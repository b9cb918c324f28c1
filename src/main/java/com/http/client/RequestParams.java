/*
 * Collects request parameters and renders them as one URL-encoded query string. put stores plain
 * strings in stringParams, while putObject and add store structured values in objectParams.
 * buildParamList emits the string pairs first, then flattens objectParams into bracketed names,
 * and getEncodedParams passes that list to URLEncodedUtils with the encoding field. The stream and
 * file maps are read only by toString. Every setter silently drops a null key or value before it
 * reaches the ConcurrentHashMaps, which reject nulls.
 */
package com.http.client;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class RequestParams {

    /**
     * Maps names to String values; the hash map's iteration order decides the order of these pairs
     * in the output.
     */
    protected final ConcurrentHashMap stringParams;
    protected final ConcurrentHashMap streamParams;
    protected final ConcurrentHashMap fileParams;
    /**
     * Holds Map, List, array, Set or plain values that flattenParam expands at output time.
     */
    protected final ConcurrentHashMap objectParams;
    /**
     * Names the charset handed to URLEncodedUtils.format; the constructor sets it to UTF-8.
     */
    protected String                  encoding;

    public RequestParams() {
        this( (Map) null );
    }

    /**
     * Copies every entry through put, so entries with a null key or value are skipped. A
     * non-String key or value makes the cast throw ClassCastException.
     */
    public RequestParams( Map map ) {
        this.stringParams = new ConcurrentHashMap();
        this.streamParams = new ConcurrentHashMap();
        this.fileParams = new ConcurrentHashMap();
        this.objectParams = new ConcurrentHashMap();
        this.encoding = "UTF-8";
        if ( map != null ) {
            for ( Iterator iterator = map.entrySet().iterator(); iterator.hasNext(); ) {
                Map.Entry entry = (Map.Entry) iterator.next();
                put( ( (String) entry.getKey() ), ( (String) entry.getValue() ) );
            }
        }
    }

    // Expands maps, lists, arrays and sets into flat name/value pairs (e.g. "key[sub]", "key[0]").
    private List flattenParam( String key, Object value ) {
        List list = new LinkedList();
        if ( value instanceof Map ) {
            Map map = (Map) value;
            List keys = new ArrayList( map.keySet() );
            // Sorts only when the first key is Comparable, which gives a stable output order
            // despite hash ordering. Keys of mixed, unrelated types make Collections.sort throw
            // ClassCastException.
            if ( keys.size() > 0 && ( keys.get( 0 ) instanceof Comparable ) ) {
                Collections.sort( keys );
            }
            Iterator keyIterator = keys.iterator();
            do {
                if ( !keyIterator.hasNext() ) {
                    break;
                }
                Object nestedKey = keyIterator.next();
                // Skips non-String keys and null values without emitting anything.
                if ( nestedKey instanceof String ) {
                    Object nestedValue = map.get( nestedKey );
                    String nestedName;
                    if ( nestedValue != null ) {
                        // The top-level call passes a null key, so top-level entries keep their
                        // own names. Nested entries become parent[child]: key user holding
                        // {name=x} yields user[name]=x.
                        if ( key == null ) {
                            nestedName = (String) nestedKey;
                        } else {
                            nestedName = String.format( "%s[%s]", new Object[] {
                                key, nestedKey
                            } );
                        }
                        list.addAll( flattenParam( nestedName, nestedValue ) );
                    }
                }
            } while ( true );
        } else if ( value instanceof List ) {
            List values = (List) value;
            int size = values.size();
            for ( int index = 0; index < size; index++ ) {
                // Lists and arrays get indexed names, so tags=[a,b] yields tags[0]=a and
                // tags[1]=b.
                list.addAll( flattenParam( String.format( "%s[%d]", new Object[] {
                        key, Integer.valueOf( index )
                } ), values.get( index ) ) );
            }

        } else if ( value instanceof Object[] ) {
            Object array[] = (Object[]) value;
            int length = array.length;
            for ( int index = 0; index < length; index++ ) {
                list.addAll( flattenParam( String.format( "%s[%d]", new Object[] {
                        key, Integer.valueOf( index )
                } ), array[index] ) );
            }

        } else if ( value instanceof Set ) {
            // Set elements all reuse the parent key with no index, so the set {a,b} under tags
            // yields tags=a and tags=b, in the set's iteration order.
            for ( Iterator iterator = ( (Set) value ).iterator(); iterator.hasNext(); list.addAll( flattenParam( key, iterator.next() ) ) ) {}
        } else {
            // Leaf case: any other object becomes a single pair built from its toString.
            list.add( new BasicNameValuePair( key, value.toString() ) );
        }
        return list;
    }

    protected List buildParamList() {
        LinkedList paramList = new LinkedList();
        Map.Entry entry;
        for ( Iterator iterator = stringParams.entrySet().iterator(); iterator.hasNext(); ) {
            entry = (Map.Entry) iterator.next();
            paramList.add( new BasicNameValuePair( (String) entry.getKey(), (String) entry.getValue() ) );
        }

        // Passing objectParams itself with a null key takes the Map branch, which sorts and
        // expands the top-level object names.
        paramList.addAll( flattenParam( null, objectParams ) );
        return paramList;
    }

    public void putObject( String key, Object value ) {
        if ( key != null && value != null ) {
            objectParams.put( key, value );
        }
    }

    /**
     * Replaces any earlier string under the same key. A string and an object stored under one key
     * are both emitted.
     */
    public void put( String key, String value ) {
        if ( key != null && value != null ) {
            stringParams.put( key, value );
        }
    }

    public String getEncodedParams() {
        return URLEncodedUtils.format( buildParamList(), encoding );
    }

    /**
     * Builds a multi-valued parameter. The first add for a key stores a new HashSet, so duplicate
     * values collapse and output becomes repeated key=value pairs. A List already stored under the
     * key is appended to. Any other object stored by putObject is left as is, and the value is
     * dropped.
     */
    public void add( String key, String value ) {
        if ( key != null && value != null ) {
            Object existing = objectParams.get( key );
            if ( existing == null ) {
                existing = new HashSet();
                putObject( key, existing );
            }
            if ( (existing instanceof List) ) {
                ( (List) existing ).add( value );
            } else if ( (existing instanceof Set) ) {
                ( (Set) existing ).add( value );
            }
        }
    }

    /**
     * Joins string, stream, file and then flattened object entries as key=value with &. Nothing is
     * URL-encoded, and stream and file entries show only the placeholders STREAM and FILE.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        Map.Entry stringEntry;
        for ( Iterator stringIterator = stringParams.entrySet().iterator(); stringIterator.hasNext(); ) {
            stringEntry = (Map.Entry) stringIterator.next();
            if ( builder.length() > 0 ) {
                builder.append( "&" );
            }
            builder.append( (String) stringEntry.getKey() );
            builder.append( "=" );
            builder.append( (String) stringEntry.getValue() );
        }

        Map.Entry streamEntry;
        for ( Iterator streamIterator = streamParams.entrySet().iterator(); streamIterator.hasNext(); ) {
            streamEntry = (Map.Entry) streamIterator.next();
            if ( builder.length() > 0 ) {
                builder.append( "&" );
            }
            builder.append( (String) streamEntry.getKey() );
            builder.append( "=" );
            builder.append( "STREAM" );
        }

        Map.Entry fileEntry;
        for ( Iterator fileIterator = fileParams.entrySet().iterator(); fileIterator.hasNext(); ) {
            fileEntry = (Map.Entry) fileIterator.next();
            if ( builder.length() > 0 ) {
                builder.append( "&" );
            }
            builder.append( (String) fileEntry.getKey() );
            builder.append( "=" );
            builder.append( "FILE" );
        }

        BasicNameValuePair pair;
        for ( Iterator pairIterator = flattenParam( null, objectParams ).iterator(); pairIterator.hasNext(); ) {
            pair = (BasicNameValuePair) pairIterator.next();
            if ( builder.length() > 0 ) {
                builder.append( "&" );
            }
            builder.append( pair.getName() );
            builder.append( "=" );
            builder.append( pair.getValue() );
        }

        return builder.toString();
    }
}
