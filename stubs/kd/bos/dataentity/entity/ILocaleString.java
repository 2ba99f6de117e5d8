// Stand-in for the platform's multi-language text: one language here.
package kd.bos.dataentity.entity;

public interface ILocaleString {
}
